/*
 * Listens for the group-deleted broadcast. When the deleted group is the one the owning group note
 * list shows, it asks the tab listener to close that list.
 */
package cn.norvavio.note.main.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

class GroupDeletedReceiver extends BroadcastReceiver {
    final GroupNoteListFragment outer;

    GroupDeletedReceiver(GroupNoteListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action;
        action = intent.getAction();
        switch (action) {
            case "cn.norvavio.note.noteservice.broadcast.GROUP_DELETED":
                String groupId = intent.getStringExtra("cn.norvavio.note.noteservice.GROUP_ID");
                // TextUtils.equals also treats two nulls as equal, so a missing extra matches a
                // fragment whose group id is null.
                if (TextUtils.equals(
                        groupId, outer.groupId) && outer.groupTabListener != null) {
                    outer.groupTabListener.popGroupTab();
                }
                break;
        }
    }
}
