/*
 * Broadcast receiver that reloads the fragment's groups when the GROUP_SYNC_SUCCESS action
 * arrives.
 */
package cn.norvavio.note.main.group;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GroupSyncReceiver extends BroadcastReceiver {

    final GroupFragment owner;

    GroupSyncReceiver(GroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        switch (intent.getAction()) {

            case "cn.norvavio.note.noteservice.broadcast.GROUP_SYNC_SUCCESS":
                // Passes false as loadMore, unlike the true passed on resume, on show, on swipe
                // and from the popup.
                owner.refreshGroups(false);
                break;

            default:
                // Do Nothing
                break;

        }

    }

}
