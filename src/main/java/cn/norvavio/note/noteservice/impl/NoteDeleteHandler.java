/*
 * Offers pending note property changes to the upload2 queue as an ItemSource and records the
 * outcomes in noteDao. getPending pairs each pending record with its stored property, remove saves
 * the property and clears the record, and onError counts a failure. All database work runs under
 * the service's shared lock.
 */
package cn.norvavio.note.noteservice.impl;

import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.NoteUpdateRecord;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.upload2.DataItem;
import cn.norvavio.note.noteservice.upload2.ItemSource;

import java.util.ArrayList;
import java.util.List;

class NoteDeleteHandler implements ItemSource {

    NoteDeleteHandler(NoteServiceImpl impl) {

        this.impl = impl;
    }

    @Override
    public UserInfo getAccount() {
        return this.impl.currentUser;
    }

    @Override
    public void onSuccess(Object obj) {
        // Success changes nothing that is stored, because onDeleteRetry is empty; the record is
        // cleared only when remove is called.
        onDeleteRetry((DataItem<NotePropertyBean>) obj);
    }

    @Override
    public void onError(Object obj, int errorCode) {
        onDeleteError((DataItem<NotePropertyBean>) obj, errorCode);
    }

    public void onDeleteError(DataItem<NotePropertyBean> object, int errorCode) {

        markDeleteFailed(object.payload.getUserId(), object.payload.getId());
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<DataItem<NotePropertyBean>> getPending() {

        synchronized (this.impl.lock) {

            // Stays null when there is no user or nothing is pending, so callers receive null
            // instead of an empty list.
            List<DataItem<NotePropertyBean>> items = null;
            String uid = this.impl.currentUser == null ? null
                    : this.impl.currentUser.getUserId();
            if (TextUtils.isEmpty(uid)) {
                return items;
            }

            List<NoteUpdateRecord> list = this.impl.noteDao.listUploadProperties(uid);
            if (list.isEmpty()) {
                return items;
            }

            items = new ArrayList<DataItem<NotePropertyBean>>();
            for (NoteUpdateRecord item : list) {
                String id = item.getNoteId();
                NotePropertyBean note = this.impl.noteDao.getProperty(uid, id);
                if (note == null) {
                    // A record whose property row is gone cannot be sent, so it is dropped from
                    // the queue.
                    this.impl.noteDao.deleteUploadProperty(uid, id);
                } else {
                    // meta keeps the record and its updateIndex for the later check in
                    // onDeleteSuccess.
                    items.add(new DataItem<NotePropertyBean>(item, note));
                }
            }

            return items;
        }
    }

    public void onDeleteRetry(DataItem<NotePropertyBean> item) {

    }

    private void markDeleteFailed(String uid, String id) {
        synchronized (this.impl.lock) {
            NoteUpdateRecord record = this.impl.noteDao.getUploadProperty(uid, id);
            // If the record was already removed, the failure is not recorded.
            if (record != null) {

                record.setLastFailTime(System.currentTimeMillis());
                record.setFailNumber(record.getFailNumber() + 1);
                this.impl.noteDao.saveUploadProperty(record);
            }
        }
    }

    public void onDeleteSuccess(DataItem<NotePropertyBean> object) {

        synchronized (this.impl.lock) {

            int index = object.meta.getUpdateIndex();
            NotePropertyBean note = object.payload;
            String id = note.getId();
            String uid = note.getUserId();
            NoteUpdateRecord record = this.impl.noteDao.getUploadProperty(uid, id);
            // The index guards against a newer change. For example, getPending captured index 3,
            // the note then changed again and the record now holds 4, so this reply is ignored and
            // the record stays queued.
            if (record == null || record.getUpdateIndex() != index) {

                return;
            }

            this.impl.noteDao.deleteUploadProperty(uid, id);
            this.impl.noteDao.saveProperty(note);

            // Listeners get the note id in the NOTE_ID extra.
            Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.UPLOAD_SUCCESS");
            intent.putExtra("cn.norvavio.note.noteservice.NOTE_ID", id);
            this.impl.context.sendBroadcast(intent);
        }
    }

    @Override
    public void remove(Object obj) {
        onDeleteSuccess((DataItem<NotePropertyBean>) obj);
    }

    final NoteServiceImpl impl;

}
