package cn.norvavio.note.noteservice.impl;

import android.content.Intent;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.core.util.NoteFiles;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NoteFailRecord;
import cn.norvavio.note.model.NoteFlagRecord;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.NoteUpdateRecord;
import cn.norvavio.note.model.ServerVersionBean;
import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.notes.NoteVersion;
import cn.norvavio.sdk.notes.NoteVersionList;

import java.util.Collections;
import java.util.List;

/**
 * 同步回调
 */
class NoteSyncCallback extends EmptyResultCallback<NoteVersionList> {

    /**
     * Applies the server's note version list: removes, marks deleted or queues download for each
     * note, then starts a full sync.
     */
    final NoteServiceImpl service;
    final String account;
    final NoteCallback callback;

    NoteSyncCallback(NoteServiceImpl service, String account, NoteCallback callback) {
        this.service = service;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.notifyError(callback, null, error);
    }

    @Override
    public void onSuccess(NoteVersionList result) {
        List<NoteVersion> items = result.getItems();
        boolean found = false;

        synchronized (service.lock) {
            // A null item list is treated as empty; sync still runs and the sync time is still
            // saved.
            int count = items == null ? 0 : items.size();

            if (count != 0) {
                for (NoteVersion item : items) {
                    // Notes the listener rejects are skipped entirely.
                    if (!service.noteListener.accept(item.getNoteId())) {
                        continue;
                    }
                    // State 2 removes the note locally at once; state 0 marks it deleted; any
                    // other state is an update.
                    if (item.getState() == 2) {
                        service.removeNotes(account, Collections.singletonList(item.getNoteId()));
                    } else if (item.getState() == 0) {
                        // 删除了
                        NoteBean localBean = service.noteDao.getNote(account, item.getNoteId());
                        // A note unknown locally needs no delete handling.
                        if (localBean == null) {
                            continue;
                        }
                        NoteUpdateRecord failRecord =
                                service.noteDao.getUpdateRecord(account, item.getNoteId());
                        // A pending update or upload record means local edits are not yet sent, so
                        // the delete waits and found keeps the sync time from moving on.
                        if (failRecord != null) {
                            found = true;
                            continue;
                        }
                        NoteUpdateRecord permanentFailRecord =
                                service.noteDao.getUploadRecord(account, item.getNoteId());
                        if (permanentFailRecord != null) {
                            found = true;
                            continue;
                        }

                        NotePropertyBean propertyBean = localBean.getProperty();
                        if (propertyBean == null) {
                            continue;
                        }

                        // Already flagged notes are left alone, so the reminder cancel and
                        // broadcast happen once.
                        if (propertyBean.getDeleteFlag() == 0) {
                            propertyBean.setDeleteFlag(1);
                            service.noteDao.saveNoteProperty(propertyBean);
                            if (propertyBean.getRemindTime() != 0) {
                                // 删除通知
                                service.remindManager.cancelRemind(propertyBean.getNoteId());
                            }
                            service.noteDao.deleteServerVersion(account, item.getNoteId());
                            NoteCoreBean coreBean = localBean.getCore();
                            List<String> attachments = NoteFiles.listAttachmentPaths(NoteFileUtil.getAttachmentDir(service.context, account, coreBean.getNoteId()).getAbsolutePath());
                            if (attachments != null && attachments.size() != 0) {
                                service.attachmentDao.deleteRecords(attachments);
                            }

                            Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.NOTE_DELETED");
                            intent.putExtra("cn.norvavio.note.noteservice.NOTE_ID", item.getNoteId());
                            service.context.sendBroadcast(intent);
                        }
                    } else {
                        NoteUpdateRecord updateFailRecord =
                                service.noteDao.getUpdateRecord(account, item.getNoteId());
                        // Pending local updates win; this note is retried on a later sync.
                        if (updateFailRecord != null) {
                            found = true;
                            continue;
                        }

                        ServerVersionBean serverVersionBean = service.noteDao.getServerVersion(account, item.getNoteId());
                        if (serverVersionBean == null) {
                            serverVersionBean = new ServerVersionBean();
                        }
                        // A zero version from the server means that part is unchanged, so the
                        // stored value stays.
                        if (item.getContentVersion() != 0) {
                            serverVersionBean.setContentVersion(item.getContentVersion());
                        }
                        if (item.getPropertyVersion() != 0) {
                            serverVersionBean.setPropertyVersion(item.getPropertyVersion());
                        }

                        NoteCoreBean coreBean = service.noteDao.getNoteCore(account, item.getNoteId());
                        if (coreBean == null) {
                            coreBean = new NoteCoreBean();
                            coreBean.setNoteId(item.getNoteId());
                            coreBean.setAccount(account);
                        }
                        NotePropertyBean propertyBean = service.noteDao.getNoteProperty(account, item.getNoteId());
                        if (propertyBean == null) {
                            propertyBean = new NotePropertyBean();
                            propertyBean.setNoteId(item.getNoteId());
                            propertyBean.setAccount(account);
                        }

                        // Unchanged when every non-zero server version equals the local one.
                        if ((item.getContentVersion() == 0 || coreBean.getVersion() == item.getContentVersion())
                                && (item.getPropertyVersion() == 0 || propertyBean.getVersion() == item.getPropertyVersion())) {
                            // 没变化

                            if (item.getState() == 1) {
                                // State 1 with nothing changed: a note marked deleted is restored
                                // only when no fail or flag record is still pending for it.
                                if (propertyBean.getDeleteFlag() == 1) {
                                    NoteFailRecord failRecord =
                                            service.noteDao.getFailRecord(account, item.getNoteId());
                                    NoteFlagRecord flagRecord =
                                            service.noteDao.getFlagRecord(account, item.getNoteId());
                                    if (failRecord == null && flagRecord == null) {
                                        propertyBean.setDeleteFlag(0);
                                        service.noteDao.saveNoteProperty(propertyBean);
                                    }
                                }
                            }
                        } else {
                            if (propertyBean.getDeleteFlag() == 1) {
                                // 要更新，从待删除调整为待更新
                                propertyBean.setDeleteFlag(0);
                                service.noteDao.saveNoteProperty(propertyBean);
                                service.noteDao.deleteFailRecord(account, item.getNoteId());
                                service.noteDao.deleteFlagRecord(account, item.getNoteId());
                            }
                            // Saving the server-version row queues the note for download; saveNote
                            // later applies it only if these versions still match.
                            serverVersionBean.setNoteCore(coreBean);
                            serverVersionBean.setNoteProperty(propertyBean);
                            service.noteDao.saveServerVersion(serverVersionBean);
                        }
                    }
                }
            }
        }

        // Full sync starts even if some notes were held back.
        service.triggerFullSync();

        // The sync time advances only when no note was held back by a pending record, so the next
        // sync fetches those notes again.
        if (!found) {
            PersistentsMgr.getInstance().putLong(PersistentPublicKeys.LAST_SYNC_NOTE_TIME, result.getSyncTime());
        }

        service.notifyError(callback, null, 0);
    }
}
