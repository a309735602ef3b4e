/*
 * Ends the post-login sync on the UI thread: it unregisters the sync receiver, hides the waiter's
 * progress view, finishes the activity with RESULT_OK and clears the waiter's syncing flag.
 */
package cn.norvavio.note.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.main.MainActivity;

class FinishLoginRunnable implements Runnable {
    private final SyncLoginWaiter waiter;
    private final Activity activity;

    FinishLoginRunnable(SyncLoginWaiter waiter, Activity activity) {
        this.waiter = waiter;
        this.activity = activity;
    }

    @Override
    public void run() {
        waiter.unregisterSyncReceiver();
        waiter.view.setVisibility(View.GONE);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        waiter.syncing = false;
        // Only the LOGIN_TYPE_USER_NOT_LOGIN flow goes on to open MainActivity.
        if (TextUtils.equals(waiter.loginType, "LOGIN_TYPE_USER_NOT_LOGIN")) {
            Intent intent = new Intent(activity, MainActivity.class);
            waiter.fragment.startActivity(intent);
        }
    }
}
