/*
 * Receives the name typed into the new-group dialog, builds a group bean with a fresh unique id
 * and that name, and asks groupService to create it.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.edit.util.NoteFileUtil;

class NoteCreateCallback implements ResultCallback<String> {

    final NoteMoveListener listener;
    final View view;

    NoteCreateCallback(NoteMoveListener moveListener, View anchorView) {
        listener = moveListener;
        view = anchorView;
    }

    @Override
    public void onResult(String name) {

        ItemSyncBean note = new ItemSyncBean();
        note.setItemId(NoteFileUtil.newUniqueId());
        note.setName(name);

        // The task hands the bean and the anchor view on to moveToNewGroup once the service calls
        // onStart.
        NoteCreateSyncTask task = new NoteCreateSyncTask(this, note);
        listener.owner.groupService.createGroup(note, task);
    }

}
