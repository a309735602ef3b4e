/*
 * Merges a downloaded list of note groups into the local group store under one id, then reports to
 * the service callback. A remote group is saved when it is unknown locally but valid, when it
 * turned invalid while the local row is still valid (which also broadcasts its id as deleted), or
 * when the local row's upload status is 0. On every success the syncing flag is cleared, the
 * request time is stored, and code 0 is reported.
 */
package cn.norvavio.note.noteservice.impl;

import android.content.Intent;

import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.notes.NoteGroup;
import cn.norvavio.sdk.notes.NoteGroupList;

import java.util.List;

class GroupSyncCallback extends EmptyResultCallback<NoteGroupList> {
    final NoteServiceImpl owner;
    final String groupId;
    final NoteServiceCallback listener;


    GroupSyncCallback(NoteServiceImpl owner, String groupId, NoteServiceCallback listener) {
        this.owner = owner;
        this.groupId = groupId;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode) {
        // An error only reports the code; it neither clears the syncing flag nor stores a sync
        // time.
        owner.handleCallback(listener, null, errorCode);
    }


    @Override
    public void onSuccess(NoteGroupList child) {
        List<NoteGroup> list = child.getNoteGroups();
        if (list != null && list.size() != 0) {
            for (NoteGroup item : list) {
                ItemSyncBean dirtyGroup = owner.groupDao.getGroup(groupId, item.getGroupId());
                if (dirtyGroup == null) {
                    // A group unknown locally is created only when marked valid, so remotely
                    // removed groups are not added.
                    if (1 == item.getValid()) {
                        owner.groupDao.saveGroup(new ItemSyncBean().fillFromSyncInfo(item, 0, groupId));
                    }
                } else {
                    // Checked before upload status, so this branch applies even when the local row
                    // has a pending upload.
                    if (item.getValid() == 0 && dirtyGroup.getInvalid() == 0) {
                        owner.groupDao.saveGroup(new ItemSyncBean().fillFromSyncInfo(item, 0, groupId));
                        Intent intent = new Intent("cn.norvavio.note.noteservice.broadcast.GROUP_DELETED");
                        intent.putExtra("cn.norvavio.note.noteservice.GROUP_ID", item.getGroupId());
                        owner.context.sendBroadcast(intent);
                    } else if (dirtyGroup.getUploadStatus() == 0) {
                        owner.groupDao.saveGroup(new ItemSyncBean().fillFromSyncInfo(item, 0, groupId));
                    }
                }

            }
            // Sent only when the list held groups; a null or empty list skips it but still
            // completes below.
            owner.context.sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.GROUP_SYNC_SUCCESS"));
        }
        owner.setGroupSyncing(false);
        // Stores the server's request time, not the local clock.
        PersistentsMgr.getInstance().put(PersistentPublicKeys.LAST_SYNC_GROUP_TIME, child.getRequestTime());
        owner.handleCallback(listener, null, 0);
    }
}
