/*
 * Receives the sync broadcasts for a SyncLoginWaiter. Start and success are only logged, and
 * success also sets syncSucceeded. SYNC_OVER ends the login through the owner's finishLogin, and
 * other actions are ignored.
 */
package cn.norvavio.note.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.base.AppLog;

class SyncReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "cn.norvavio.note.noteservice.broadcast.SYNC_START":
                AppLog.warning("Note", "list sync start");
                break;
            case "cn.norvavio.note.noteservice.broadcast.SYNC_SUCCESS":
                AppLog.warning("Note", "list sync success");
                if (!syncSucceeded) {
                    syncSucceeded = true;
                }
                break;
            case "cn.norvavio.note.noteservice.broadcast.SYNC_OVER":
                AppLog.warning("Note", "list sync over");
                // Called whether or not a success broadcast came first, so the login screen closes
                // on any finished sync.
                owner.finishLogin();
                break;
        }
    }

    final SyncLoginWaiter owner;
    boolean syncSucceeded;

    SyncReceiver(SyncLoginWaiter owner) {
        this.owner = owner;
    }
}
