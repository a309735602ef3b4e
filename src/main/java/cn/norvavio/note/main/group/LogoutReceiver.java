/*
 * On the logout broadcast, closes the group note list if it is currently visible, which returns
 * the group tab to its group list. Other actions pass through the switch with no effect.
 */
package cn.norvavio.note.main.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LogoutReceiver extends BroadcastReceiver {
    final GroupTabFragment outer;

    LogoutReceiver(GroupTabFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "cn.norvavio.note.noteservice.broadcast.LOGOUT":
                if (outer.groupNoteListFragment.isVisible()) {
                    outer.popGroupTab();
                }
                break;
        }
    }
}
