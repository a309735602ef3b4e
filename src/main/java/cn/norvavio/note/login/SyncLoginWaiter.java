/*
 * Shows a progress view and waits for the first sync after login before it closes the login
 * screen. startSync finishes at once when there is no current user. Otherwise it sets syncing,
 * registers a SyncReceiver for the start, success and over broadcasts, and turns sharing on with a
 * SyncCallback. A SYNC_OVER broadcast or an error from that call reaches finishLogin, which posts
 * FinishLoginRunnable to the UI thread to unregister, hide the view and finish.
 */
package cn.norvavio.note.login;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.view.View;

import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

public class SyncLoginWaiter {
    final View view;

    final Fragment fragment;

    final String loginType;

    public SyncLoginWaiter(View view, Fragment fragment, String type) {
        this.view = view;
        this.fragment = fragment;
        this.loginType = type;
    }

    boolean syncing = false;

    private BroadcastReceiver syncReceiver = new SyncReceiver(this);

    final void finishLogin() {
        final Activity activity = fragment.getActivity();
        // A detached fragment has no activity, and in that case nothing is posted.
        if (activity != null) {
            // Continue on the UI thread
            activity.runOnUiThread(new FinishLoginRunnable(this, activity));
        }
    }

    final void unregisterSyncReceiver() {
        // finishLogin can run twice, once from the error and once from SYNC_OVER, and
        // unregisterReceiver throws for a receiver that is not registered; the catch absorbs that.
        try {
            final Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.unregisterReceiver(syncReceiver);
            }
        } catch (Exception e) {
            // receiver was not registered
        }
    }

    public boolean isIdle() {
        return !syncing;
    }

    public void startSync() {
        view.setVisibility(View.VISIBLE);
        NoteServiceManager manager = NoteServiceManager.getInstance();
        UserInfo user = manager.getCurrentUser();
        if (user == null) {
            finishLogin();
        } else {
            syncing = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_START");
            intentFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_SUCCESS");
            intentFilter.addAction("cn.norvavio.note.noteservice.broadcast.SYNC_OVER");
            // The fragment must be attached here, because getActivity is not checked for null on
            // this path.
            fragment.getActivity().registerReceiver(syncReceiver, intentFilter);
            manager.setShareEnabled(user.getToken(), user.getUserId(), true, new SyncCallback(this));
        }
    }
}
