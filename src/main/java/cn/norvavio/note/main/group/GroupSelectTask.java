/*
 * When the service call starts, passes its stored group id to the dialog's selectListener; if that
 * listener is null, nothing is reported.
 */
package cn.norvavio.note.main.group;

import cn.norvavio.note.noteservice.callback.NoOpListener;

class GroupSelectTask extends NoOpListener {

    final SaveToGroupDialog owner;
    final String groupId;


    GroupSelectTask(SaveToGroupDialog dialog, String id) {
        owner = dialog;
        groupId = id;
    }

    @Override
    public void onStart() {
        if (owner.selectListener != null) {
            owner.selectListener.onResult(groupId);
        }
    }

}
