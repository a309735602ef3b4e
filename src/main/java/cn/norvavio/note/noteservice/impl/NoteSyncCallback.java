/*
 * Merges the server's list of note versions into the local store under service.lock. Notes the
 * server marks 2 are deleted, notes marked 0 are flagged invalid locally, and changed notes are
 * saved as ServerVersionBean entries that SyncListener.saveNote later applies. Notes with local
 * upload records still pending are left alone and set found, which keeps LAST_SYNC_NOTE_TIME at
 * its old value. A full sync is then triggered, and the callback gets 0.
 */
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

    final NoteServiceImpl service;
    final String account;
    final NoteServiceCallback callback;

    NoteSyncCallback(NoteServiceImpl service, String account, NoteServiceCallback callback) {
        this.service = service;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onError(int error) {
        service.handleCallback(callback, null, error);
    }

    @Override
    public void onSuccess(NoteVersionList result) {
        List<NoteVersion> items = result.getNoteVersions();
        boolean found = false;

        synchronized (service.lock) {
            // A null list counts as empty: nothing is changed, but the full sync and the callback
            // still run.
            int count = items == null ? 0 : items.size();

            if (count != 0) {
                for (NoteVersion item : items) {
                    // Items for which noteListener.isNoteExists returns false are skipped
                    // untouched.
                    if (!service.noteListener.isNoteExists(item.getNoteId())) {
                        continue;
                    }
                    if (item.getValid() == 2) {
                        service.deleteNotes(account, Collections.singletonList(item.getNoteId()));
                    } else if (item.getValid() == 0) {
                        // 删除了
                        NoteBean localBean = service.noteDao.getNote(account, item.getNoteId());
                        // A note the server dropped is ignored if it is not stored locally. It is
                        // kept as is while a core or property upload record is pending, so unsent
                        // local edits are not discarded.
                        if (localBean == null) {
                            continue;
                        }
                        NoteUpdateRecord failRecord =
                                service.noteDao.getUpload(account, item.getNoteId());
                        if (failRecord != null) {
                            found = true;
                            continue;
                        }
                        NoteUpdateRecord permanentFailRecord =
                                service.noteDao.getUploadProperty(account, item.getNoteId());
                        if (permanentFailRecord != null) {
                            found = true;
                            continue;
                        }

                        NotePropertyBean propertyBean = localBean.getPropertyBean();
                        if (propertyBean == null) {
                            continue;
                        }

                        // Only a note still valid locally is marked invalid. One that is already
                        // invalid is left alone, so repeated syncs do not repeat the alarm cancel,
                        // the cleanup and the broadcast.
                        if (propertyBean.getInvalid() == 0) {
                            propertyBean.setInvalid(1);
                            service.noteDao.saveProperty(propertyBean);
                            if (propertyBean.getRemindTime() != 0) {
                                // 删除通知
                                service.remindManager.cancelAlarm(propertyBean.getId());
                            }
                            // The queued server version entry for the note is removed, along with
                            // the upload records of every file in its attachment directory.
                            service.noteDao.deleteSync(account, item.getNoteId());
                            NoteCoreBean coreBean = localBean.getCoreBean();
                            List<String> attachments = NoteFiles.listNoteFilePaths(NoteFileUtil.getAttachmentDir(service.context, account, coreBean.getId()).getAbsolutePath());
                            if (attachments != null && attachments.size() != 0) {
                                service.attachmentDao.deleteByPaths(attachments);
                            }

                            Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.NOTE_DELETED");
                            intent.putExtra("cn.norvavio.note.noteservice.NOTE_ID", item.getNoteId());
                            service.context.sendBroadcast(intent);
                        }
                    } else {
                        // For any other valid value, a pending core upload keeps the local note as
                        // is and sets found.
                        NoteUpdateRecord updateFailRecord =
                                service.noteDao.getUpload(account, item.getNoteId());
                        if (updateFailRecord != null) {
                            found = true;
                            continue;
                        }

                        ServerVersionBean serverVersionBean = service.noteDao.getSync(account, item.getNoteId());
                        if (serverVersionBean == null) {
                            serverVersionBean = new ServerVersionBean();
                        }
                        // A zero version from the server leaves the stored server version for that
                        // part unchanged.
                        if (item.getContentVersion() != 0) {
                            serverVersionBean.setServerNoteVersion(item.getContentVersion());
                        }
                        if (item.getInfoVersion() != 0) {
                            serverVersionBean.setServerInfoVersion(item.getInfoVersion());
                        }

                        // Core and property are loaded, or created with only the note id and
                        // account when missing, so the saved entry always carries both.
                        NoteCoreBean coreBean = service.noteDao.getCore(account, item.getNoteId());
                        if (coreBean == null) {
                            coreBean = new NoteCoreBean();
                            coreBean.setId(item.getNoteId());
                            coreBean.setUserId(account);
                        }
                        NotePropertyBean propertyBean = service.noteDao.getProperty(account, item.getNoteId());
                        if (propertyBean == null) {
                            propertyBean = new NotePropertyBean();
                            propertyBean.setId(item.getNoteId());
                            propertyBean.setUserId(account);
                        }

                        // Example: server content version 5 and info version 0, with a local core
                        // at version 5, counts as unchanged. With a local core at version 4 it
                        // does not, and the entry is saved with server note version 5.
                        if ((item.getContentVersion() == 0 || coreBean.getVersion() == item.getContentVersion())
                                && (item.getInfoVersion() == 0 || propertyBean.getVersion() == item.getInfoVersion())) {
                            // 没变化

                            if (item.getValid() == 1) {
                                // An unchanged note that the server reports as valid (1) is made
                                // valid again locally. This is skipped if a delete upload record
                                // or a flag record shows a local delete still waiting to be sent.
                                if (propertyBean.getInvalid() == 1) {
                                    NoteFailRecord failRecord =
                                            service.noteDao.getUploadDelete(account, item.getNoteId());
                                    NoteFlagRecord flagRecord =
                                            service.noteDao.getUploadUpdateDelete(account, item.getNoteId());
                                    if (failRecord == null && flagRecord == null) {
                                        propertyBean.setInvalid(0);
                                        service.noteDao.saveProperty(propertyBean);
                                    }
                                }
                            }
                        } else {
                            if (propertyBean.getInvalid() == 1) {
                                // 要更新，从待删除调整为待更新
                                propertyBean.setInvalid(0);
                                service.noteDao.saveProperty(propertyBean);
                                // The pending delete and flag records are removed together with
                                // the invalid mark.
                                service.noteDao.deleteUploadDeletes(account, item.getNoteId());
                                service.noteDao.deleteUploadUpdate(account, item.getNoteId());
                            }
                            // Saving the entry with both beans queues the note for
                            // SyncListener.saveNote, which applies it only while its server
                            // versions still match.
                            serverVersionBean.setCoreBean(coreBean);
                            serverVersionBean.setPropertyBean(propertyBean);
                            service.noteDao.saveSync(serverVersionBean);
                        }
                    }
                }
            }
        }

        // Runs outside the lock, after every item has been merged.
        service.triggerFullSync();

        if (!found) {
            PersistentsMgr.getInstance().putLong(PersistentPublicKeys.LAST_SYNC_NOTE_TIME, result.getRequestTime());
        }

        service.handleCallback(callback, null, 0);
    }
}
