package cn.norvavio.note.noteservice.impl;

import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.ServerVersionBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.sync.SyncCallback;

import java.util.Iterator;
import java.util.List;

/**
 * Sync-engine callback backed by the service's DAOs; every DAO access except bumpVersion's
 * callers' own locking goes through service.lock.
 */
class SyncListener implements SyncCallback {

    final NoteServiceImpl service;

    SyncListener(NoteServiceImpl service) {
        this.service = service;
    }

    /**
     * Records a failed attempt: stamps the try time and adds one to the retry count; a missing
     * server-version row is left alone.
     */
    private void bumpVersion(String account, String noteId) {
        synchronized (service.lock) {
            ServerVersionBean sv = service.noteDao.getServerVersion(account, noteId);
            if (sv != null) {
                sv.setLastTryTime(System.currentTimeMillis());
                sv.setRetryCount(sv.getRetryCount() + 1);
                service.noteDao.saveServerVersion(sv);
            }
        }
    }

    @Override
    public List<ServerVersionBean> loadNotes() {
        synchronized (service.lock) {
            // With no logged-in user there is nothing to sync, so null is returned rather than an
            // empty list.
            String account = service.currentUser == null ? null : service.currentUser.getUserId();
            if (account == null) {
                return null;
            }
            return service.noteDao.getServerVersions(account);
        }
    }

    @Override
    public void notifyError(int error) {
    }

    @Override
    public void saveNote(ServerVersionBean sv) {
        // Applies a downloaded note only if the pending server-version row still holds the same
        // content and property versions; otherwise a newer change arrived meanwhile and this
        // result is dropped.
        synchronized (service.lock) {
            String account = sv.getNoteCore().getAccount();
            String noteId = sv.getNoteCore().getNoteId();
            ServerVersionBean sv2 = service.noteDao.getServerVersion(account, noteId);
            if (sv2 == null) {
                return;
            }
            int contentVersion = sv2.getContentVersion();
            int metaVersion = sv2.getPropertyVersion();
            if (contentVersion != sv.getContentVersion() || metaVersion != sv.getPropertyVersion()) {
                return;
            }
            // A zero version means that half was not part of this update, so the stored core is
            // kept.
            if (contentVersion != 0) {
                service.noteDao.saveNoteCore(sv.getNoteCore());
            }
            NotePropertyBean property = service.noteDao.getNoteProperty(account, noteId);
            if (property != null) {
                // The local delete flag wins over the downloaded one, so a pending local delete is
                // not undone by the download.
                if (sv.getNoteProperty() != null) {
                    sv.getNoteProperty().setDeleteFlag(property.getDeleteFlag());
                }
            }
            if (metaVersion != 0) {
                service.noteDao.saveNoteProperty(sv.getNoteProperty());
            } else if (service.noteDao.getNoteProperty(account, noteId) == null) {
                service.noteDao.saveNoteProperty(sv.getNoteProperty());
            }
            service.noteDao.deleteServerVersion(account, sv.getNoteCore().getNoteId());
            // Reminders and the success broadcast only apply to notes not marked deleted.
            if (sv.getNoteProperty().getDeleteFlag() == 0) {
                if (sv.getNoteProperty().getRemindTime() == 0L) {
                    service.remindManager.cancelRemind(sv.getNoteCore().getNoteId());
                } else {
                    service.remindManager.setRemind(noteId, sv.getNoteProperty().getRemindTime(), sv.getNoteProperty().getRemindMode());
                }
                Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.SYNC_SUCCESS");
                intent.putExtra("cn.norvavio.note.noteservice.NOTE_ID", sv.getNoteCore().getNoteId());
                service.context.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void commitAttachment(String account, String noteId) {
        bumpVersion(account, noteId);
    }

    @Override
    public void removeNotes(String account, Iterator<String> ids) {
        synchronized (service.lock) {
            service.noteDao.removeNotes(account, ids);
        }
    }

    @Override
    public boolean isNoteExists(String noteId) {
        // Returns false only for the id held in pendingCountry; every other id counts as existing.
        if (!TextUtils.equals(service.pendingCountry, noteId)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public UserInfo getAccount() {
        return service.currentUser;
    }

    @Override
    public void rollbackNote(String account, String coutry) {
        bumpVersion(account, coutry);
    }

    @Override
    public void onSyncStart() {
        service.context.sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.SYNC_START"));
    }

    @Override
    public void onSyncEnd() {
        service.context.sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.SYNC_OVER"));
        // The flag is cleared before reminders are rebuilt, so this full reminder pass runs once
        // per login session.
        if (service.sessionReady) {
            service.sessionReady = false;
            synchronized (service.lock) {
                if (service.currentUser != null) {
                    List<NoteBean> list = service.noteDao.listNotes(service.currentUser.getUserId());
                    for (NoteBean noteBean : list) {
                        NoteCoreBean coreBean = noteBean.getCore();
                        NotePropertyBean propertyBean = noteBean.getProperty();
                        service.remindManager.setRemind(coreBean.getNoteId(), propertyBean.getRemindTime(), propertyBean.getRemindMode());
                    }
                }
            }
        }
    }
}
