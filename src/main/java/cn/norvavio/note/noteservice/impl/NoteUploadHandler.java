/*
 * Offers pending note content uploads to the upload2 queue as an ItemSource, pairing each upload
 * record with the note's stored core. remove saves the core, clears the record and broadcasts
 * UPLOAD_SUCCESS when the record's updateIndex is unchanged. onError and onSuccess both add to the
 * record's fail count and stamp the time. Every database step holds the service's shared lock.
 */
package cn.norvavio.note.noteservice.impl;

import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NoteUpdateRecord;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.upload2.DataItem;
import cn.norvavio.note.noteservice.upload2.ItemSource;

import java.util.ArrayList;
import java.util.List;

class NoteUploadHandler implements ItemSource {

    NoteUploadHandler(NoteServiceImpl impl) {

        this.impl = impl;
    }

    @Override
    public UserInfo getAccount() {
        return this.impl.currentUser;
    }

    @Override
    public void onSuccess(Object obj) {
        // onUploadRetry records a failure, so this callback raises the fail count; only remove
        // clears the record.
        onUploadRetry((DataItem<NoteCoreBean>) obj);
    }

    @Override
    public void onError(Object obj, int errorCode) {
        onUploadError((DataItem<NoteCoreBean>) obj, errorCode);
    }

    /**
     * 结果处理函数，在已有更新信息的基础上，记录同步失败信息
     */
    public void onUploadError(DataItem<NoteCoreBean> object, int errorCode) {
        markUploadFailed(object.payload.getUserId(), object.payload.getId());
    }

    @Override
    public List<DataItem<NoteCoreBean>> getPending() {
        synchronized (impl.lock) {
            // Returned as null, not as an empty list, when there is no user or nothing is pending.
            List<DataItem<NoteCoreBean>> items = null;
            String userId = impl.currentUser == null ? null : impl.currentUser.getUserId();
            if (TextUtils.isEmpty(userId)) {
                return items;
            }

            List<NoteUpdateRecord> list = impl.noteDao.listUploads(userId);
            if (list.isEmpty()) {
                return items;
            }

            items = new ArrayList<DataItem<NoteCoreBean>>();
            for (NoteUpdateRecord item : list) {
                String id = item.getNoteId();
                NoteCoreBean note = impl.noteDao.getCore(userId, id);
                if (note == null) {
                    // An upload record whose note core no longer exists is deleted instead of
                    // being queued.
                    impl.noteDao.deleteUploadCore(userId, id);
                } else{
                    // meta carries the record's updateIndex for the check in onUploadSuccess.
                    items.add(new DataItem<NoteCoreBean>(item, note));
                }
            }
            return items;
        }
    }

    public void onUploadRetry(DataItem<NoteCoreBean> item) {

        markUploadFailed(item.payload.getUserId(), item.payload.getId());
    }

    private void markUploadFailed(String uid, String id) {

        synchronized (this.impl.lock) {

            NoteUpdateRecord record = this.impl.noteDao.getUpload(uid, id);
            // If the record has already been removed, nothing is counted.
            if (record != null) {

                record.setLastFailTime(System.currentTimeMillis());
                record.setFailNumber(record.getFailNumber() + 1);
                this.impl.noteDao.saveUploadCore(record);
            }
        }
    }

    /**
     * 上传成功后的处理函数
     *
     * @param object 上传信息
     */
    public void onUploadSuccess(DataItem<NoteCoreBean> object) {

        synchronized (this.impl.lock) {

            int index = object.meta.getUpdateIndex();
            NoteCoreBean note = object.payload;
            String id = note.getId();
            String uid = note.getUserId();
            NoteUpdateRecord record = this.impl.noteDao.getUpload(uid, id);
            // For example, the core was queued at index 5 and edited again to index 6 while
            // uploading; the reply for 5 is ignored, so the newer content stays queued.
            if (record == null || record.getUpdateIndex() != index) {

                return;
            }

            // Deleting the record and saving the core happen in one lock hold, so getPending
            // cannot see the record between these two steps.
            this.impl.noteDao.deleteUploadCore(uid, id);
            this.impl.noteDao.saveCore(note);

            Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.UPLOAD_SUCCESS");
            intent.putExtra("cn.norvavio.note.noteservice.NOTE_ID", id);
            this.impl.context.sendBroadcast(intent);
        }
    }

    @Override
    public void remove(Object obj) {
        onUploadSuccess((DataItem<NoteCoreBean>) obj);
    }

    final NoteServiceImpl impl;
}
