/*
 * Supplies the note uploader with the current account, the notes waiting to be uploaded and the
 * handling of each upload's outcome. getPending builds an UploadItem from each pending flag
 * record, loading the content and property rows only where that record's flag is 1. onSuccess
 * saves the item's note parts and removes the pending record, while onError keeps the record and
 * adds to its failure count. The three methods that touch the DAO hold service.lock, so building a
 * batch and recording its results never run at the same time.
 */
package cn.norvavio.note.noteservice.impl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NoteFlagRecord;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.upload2.UpdateSource;
import cn.norvavio.note.noteservice.upload2.UploadItem;

class NoteSyncProvider implements UpdateSource {
    final NoteServiceImpl service;

    NoteSyncProvider(NoteServiceImpl service) {
        this.service = service;
    }

    @Override
    public UserInfo getAccount() {
        return service.currentUser;
    }

    @Override
    public void onSuccess(UploadItem<NoteBean> item) {
        synchronized (service.lock) {
            String userId = item.info.getUserId();
            String noteId = item.info.getNoteId();
            NoteBean data = item.data;
            // Either part may be null, because getPending loads each part only when its flag is 1;
            // a null part is simply not saved.
            if (data != null) {
                NoteCoreBean coreBean = data.getCoreBean();
                if (coreBean != null) {
                    service.noteDao.saveCore(coreBean);
                }
                NotePropertyBean propertyBean = data.getPropertyBean();
                if (propertyBean != null) {
                    service.noteDao.saveProperty(propertyBean);
                }
            }
            // The pending record is removed even when data is null, so a successful item leaves
            // the queue whatever it carried.
            service.noteDao.deleteUploadUpdate(userId, noteId);
        }
    }

    @Override
    public void onError(UploadItem<NoteBean> item, int error) {
        synchronized (service.lock) {
            String userId = item.info.getUserId();
            String noteId = item.info.getNoteId();
            NoteFlagRecord flagRecord = service.noteDao.getUploadUpdateDelete(userId, noteId);
            // If no record is found, the error is dropped; otherwise a record that had failed
            // twice now shows 3.
            if (flagRecord != null) {
                // Remember when the upload failed and how often it has failed so far
                flagRecord.setLastFailTime(System.currentTimeMillis());
                flagRecord.setFailNumber(flagRecord.getFailNumber() + 1);
                service.noteDao.saveUploadUpdateDelete(flagRecord);
            }
        }
    }

    @Override
    public List<UploadItem<NoteBean>> getPending() {
        synchronized (service.lock) {
            String userId = service.currentUser == null ? null : service.currentUser.getUserId();
            // An empty user id ends the scan just as a null one does, and so does an empty flag
            // list, so callers get null rather than an empty list when nothing is pending.
            if (TextUtils.isEmpty(userId)) {
                return null;
            }
            List<NoteFlagRecord> flags = service.noteDao.listUploadUpdates(userId);
            if (flags.isEmpty()) {
                return null;
            }
            List<UploadItem<NoteBean>> result = new ArrayList<>();
            for (NoteFlagRecord flag : flags) {
                NoteCoreBean coreBean = null;
                NotePropertyBean propertyBean = null;
                if (flag.getContentFlag() == 1) {
                    coreBean = service.noteDao.getCore(userId, flag.getNoteId());
                }
                if (flag.getPropertyFlag() == 1) {
                    propertyBean = service.noteDao.getProperty(userId, flag.getNoteId());
                }
                NoteBean noteBean = new NoteBean();
                noteBean.setCoreBean(coreBean);
                noteBean.setPropertyBean(propertyBean);
                result.add(new UploadItem<NoteBean>(flag, noteBean));
            }
            return result;
        }
    }
}
