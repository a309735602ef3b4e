/*
 * Feeds group uploads from NoteServiceImpl's shared state: the token and the pending groups come
 * from the current user and the group DAO, and each upload outcome is written back through that
 * same DAO. With no user signed in, both the token and the pending list come back as null rather
 * than an empty value.
 */
package cn.norvavio.note.noteservice.impl;

import java.util.List;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.groupupload.GroupNoteSource;

class NoteRecordProvider implements GroupNoteSource {
    final NoteServiceImpl service;

    NoteRecordProvider(NoteServiceImpl service) {
        this.service = service;
    }

    @Override
    public String getToken() {
        return service.currentUser == null ? null : service.currentUser.getToken();
    }

    @Override
    public void update(ItemSyncBean bean) {
        if (!service.groupDao.clearUploadStatus(bean)) {
            service.themeSync.start();
        }
    }

    @Override
    public List<ItemSyncBean> getPendingNotes() {
        String userId = service.currentUser == null ? null : service.currentUser.getUserId();
        if (userId == null) {
            return null;
        }
        return service.groupDao.listUploadGroups(userId);
    }

    @Override
    public void remove(ItemSyncBean itemSyncBean) {
        itemSyncBean.setUploadStatus(0);
        service.groupDao.saveGroup(itemSyncBean);
    }
}
