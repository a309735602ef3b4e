/*
 * Supplies queued delete records to the upload2 queue as a NoteSource. Success removes the records
 * through deleteUploadDeletes. Failure logs the code and stamps the time and fail count on the
 * stored record. The user id and token come from the service's current user, and every database
 * step holds the service lock.
 */
package cn.norvavio.note.noteservice.impl;

import java.util.List;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.model.NoteFailRecord;
import cn.norvavio.note.noteservice.upload2.NoteSource;

class NoteFolderDeleteHandler implements NoteSource {

    NoteFolderDeleteHandler(NoteServiceImpl impl) {

        this.impl = impl;
    }

    @Override
    public void onError(NoteFailRecord object, int errorCode) {

        AppLog.warning(NoteServiceImpl.TAG, "onUploadDeleteError errorCode:" + errorCode);
        markFolderDeleteFailed(object.getUserId(), object.getNoteId());
    }

    @Override
    public String getToken() {
        // Returns null when no user is set.
        return this.impl.currentUser == null ? null : this.impl.currentUser.getToken();
    }

    @Override
    public List<NoteFailRecord> getPending() {

        synchronized (this.impl.lock) {

            String uid = this.impl.currentUser == null ? null
                    : this.impl.currentUser.getUserId();
            // Only null is tested, so an empty user id still queries the DAO, unlike the isEmpty
            // checks in the note handlers.
            if (uid != null) {
                return this.impl.noteDao.listUploadDeletes(uid);
            } else {
                return null;
            }
        }
    }

    private void markFolderDeleteFailed(String uid, String id) {
        synchronized (this.impl.lock) {
            NoteFailRecord record = this.impl.noteDao.getUploadDelete(uid, id);
            // A record that has already been removed is left alone.
            if (record != null) {

                record.setLastFailTime(System.currentTimeMillis());
                record.setFailNumber(record.getFailNumber() + 1);
                this.impl.noteDao.saveUploadDelete(record);
            }
        }
    }

    @Override
    public void onSuccess(NoteFailRecord object) {

        synchronized (this.impl.lock) {

            String id = object.getNoteId();
            String uid = object.getUserId();
            this.impl.noteDao.deleteUploadDeletes(uid, id);
        }
    }

    final NoteServiceImpl impl;

}
