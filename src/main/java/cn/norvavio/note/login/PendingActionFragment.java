/*
 * Retained helper fragment that runs a stored action once the user is logged in. It first opens
 * the login screen with request code 123 when needed and runs the action when that result comes
 * back.
 */
package cn.norvavio.note.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import cn.norvavio.note.noteservice.callback.NoteServiceManager;

public class PendingActionFragment extends Fragment {

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pendingAction;

    public PendingActionFragment() {
        // Retained so pendingAction survives activity recreation while the login screen is open.
        setRetainInstance(true);
    }

    public void runOrLogin() {
        // A null action also leads to the login screen, even when already logged in.
        if (NoteServiceManager.getInstance().isLoggedIn() && pendingAction != null) {
            pendingAction.run();
        } else {
            handler.post(new StartLoginRunnable(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The action runs for request code 123 whatever resultCode is returned.
        if (requestCode == 123 && pendingAction != null) {
            pendingAction.run();
        }
    }

    public void setPendingAction(Runnable task) {
        this.pendingAction = task;
    }
}
