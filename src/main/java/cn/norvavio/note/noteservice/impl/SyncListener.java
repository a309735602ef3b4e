/*
 * Serves the sync worker: it lists the queued ServerVersionBean entries for the current user,
 * applies downloaded notes back into noteDao, removes entries and records failures. It also
 * broadcasts sync start, sync end and per-note success. Database steps run under service.lock, the
 * lock NoteSyncCallback holds while it queues entries. After the first sync that follows login, it
 * re-arms reminders for all of the user's notes.
 */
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

class SyncListener implements SyncCallback {

    final NoteServiceImpl service;

    SyncListener(NoteServiceImpl service) {
        this.service = service;
    }

    /**
     * Stamps the queued entry with the current time and adds one to its failure count; a missing
     * entry is ignored. Both commitAttachment and rollbackNote route here.
     */
    private void bumpVersion(String account, String noteId) {
        synchronized (service.lock) {
            ServerVersionBean sv = service.noteDao.getSync(account, noteId);
            if (sv != null) {
                sv.setLastFailTime(System.currentTimeMillis());
                sv.setFailNumber(sv.getFailNumber() + 1);
                service.noteDao.saveSync(sv);
            }
        }
    }

    /**
     * Returns null when no user is logged in, otherwise every queued entry for that user.
     */
    @Override
    public List<ServerVersionBean> loadNotes() {
        synchronized (service.lock) {
            String account = service.currentUser == null ? null : service.currentUser.getUserId();
            if (account == null) {
                return null;
            }
            return service.noteDao.listSyncs(account);
        }
    }

    @Override
    public void notifyError(int error) {
    }

    @Override
    public void saveNote(ServerVersionBean sv) {
        synchronized (service.lock) {
            String account = sv.getCoreBean().getUserId();
            String noteId = sv.getCoreBean().getId();
            // The entry is applied only if it is still queued and its server versions match the
            // stored ones. If a newer version was recorded meanwhile, for example stored note
            // version 6 against 5 here, the download is dropped and the entry stays queued.
            ServerVersionBean sv2 = service.noteDao.getSync(account, noteId);
            if (sv2 == null) {
                return;
            }
            int contentVersion = sv2.getServerNoteVersion();
            int metaVersion = sv2.getServerInfoVersion();
            if (contentVersion != sv.getServerNoteVersion() || metaVersion != sv.getServerInfoVersion()) {
                return;
            }
            // The core is written only when the entry carries a nonzero note version.
            if (contentVersion != 0) {
                service.noteDao.saveCore(sv.getCoreBean());
            }
            NotePropertyBean property = service.noteDao.getProperty(account, noteId);
            if (property != null) {
                // The local invalid flag is copied onto the incoming property, so a sync does not
                // undo a delete mark set locally.
                if (sv.getPropertyBean() != null) {
                    sv.getPropertyBean().setInvalid(property.getInvalid());
                }
            }
            // The property is saved when the info version is nonzero, or when no local property
            // exists yet.
            if (metaVersion != 0) {
                service.noteDao.saveProperty(sv.getPropertyBean());
            } else if (service.noteDao.getProperty(account, noteId) == null) {
                service.noteDao.saveProperty(sv.getPropertyBean());
            }
            service.noteDao.deleteSync(account, sv.getCoreBean().getId());
            // For a valid note, the reminder follows the downloaded remind time: 0 cancels the
            // alarm, and any other value sets it with the cycle. A SYNC_SUCCESS broadcast then
            // names the note.
            if (sv.getPropertyBean().getInvalid() == 0) {
                if (sv.getPropertyBean().getRemindTime() == 0L) {
                    service.remindManager.cancelAlarm(sv.getCoreBean().getId());
                } else {
                    service.remindManager.setAlarm(noteId, sv.getPropertyBean().getRemindTime(), sv.getPropertyBean().getRemindCycle());
                }
                Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.SYNC_SUCCESS");
                intent.putExtra("cn.norvavio.note.noteservice.NOTE_ID", sv.getCoreBean().getId());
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
            service.noteDao.deleteSyncs(account, ids);
        }
    }

    @Override
    public boolean isNoteExists(String noteId) {
        // Returns false only when noteId equals service.pendingCountry; TextUtils.equals also
        // treats two nulls as equal.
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
        // The flag is cleared before alarms are re-armed, so this runs once per login. Each alarm
        // is set from the note's remind time and cycle.
        if (service.sessionReady) {
            service.sessionReady = false;
            synchronized (service.lock) {
                if (service.currentUser != null) {
                    List<NoteBean> list = service.noteDao.listNotesByUser(service.currentUser.getUserId());
                    for (NoteBean noteBean : list) {
                        NoteCoreBean coreBean = noteBean.getCoreBean();
                        NotePropertyBean propertyBean = noteBean.getPropertyBean();
                        service.remindManager.setAlarm(coreBean.getId(), propertyBean.getRemindTime(), propertyBean.getRemindCycle());
                    }
                }
            }
        }
    }
}
