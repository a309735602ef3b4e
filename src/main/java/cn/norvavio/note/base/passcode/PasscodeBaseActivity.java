/*
 * Lays a passcode keypad over an activity's content when a passcode is set and the activity comes
 * back after the app was left. A static LockSession records which activity class last resumed,
 * paused or was destroyed, when that happened, and whether that activity was exempt from locking.
 * onResume records the session and cancels this instance's pending check. onStop posts a
 * PasscodeCheckTask that shows the keypad later if this activity still owns the session.
 * onPostCreate also shows the keypad for a newly created activity when the session is missing,
 * exempt or stale. A static PasscodeCallback receives change and delete requests and every
 * activity result.
 */
package cn.norvavio.note.base.passcode;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.dialog.BaseDialog;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.passcode.keypad.PasscodeVerifyKeypad;
import cn.norvavio.note.base.util.ScreenUtil;

public class PasscodeBaseActivity extends AppCompatActivity {
    /**
     * Shared by all instances of every subclass and by PasscodeCheckTask. It stays null until the
     * first resume that happens while a passcode is set, and clearSession sets it back to null.
     */
    static LockSession lockSession;
    private static PasscodeCallback listener = null;
    /**
     * Keypad overlay inside the content view. It is null until attachPasscodeView runs, and
     * becomes null again once PasscodeHideListener removes it.
     */
    View passcodeView;
    /**
     * Set when this activity starts another one for a result, receives a permissions result, or
     * has extendLockTimeout called; onResume resets it. onStop reads it to pick the lock delay.
     */
    private boolean launchingActivity = false;
    /**
     * Each instance keeps one task object, so removeCallbacks in onResume cancels exactly the task
     * that this instance posted.
     */
    private Runnable lockCheckTask = new PasscodeCheckTask(this);

    public static void setListener2(PasscodeCallback callback) {
        listener = callback;
    }

    /**
     * Reuses the single session object when one exists and overwrites all four fields. The callers
     * shown all hold the class lock while calling it.
     */
    private void recordSession(String str, int i, long j, boolean z) {
        if (lockSession == null) {
            lockSession = new LockSession(str, i, j, z);
            return;
        }
        lockSession.activityName = str;
        lockSession.state = i;
        lockSession.time = j;
        lockSession.lockExempt = z;
    }

    private boolean hasContentView() {
        return findViewById(16908290) instanceof ViewGroup;
    }

    /**
     * Adds the keypad to the content view once and leaves it not showing, so showPasscode only has
     * to change its visibility. Nothing happens when the keypad is already showing or the found
     * view is not a ViewGroup, and any exception is ignored.
     */
    void attachPasscodeView() {
        try {
            if (!isPasscodeShowing() && hasContentView()) {
                ViewGroup viewGroup = (ViewGroup) findViewById(16908290);
                if (this.passcodeView == null) {
                    this.passcodeView = new PasscodeVerifyKeypad(this, true).getRootView();
                    viewGroup.addView(this.passcodeView);
                }
                // With this value isPasscodeShowing reports false until showPasscode sets the
                // visibility to 0.
                this.passcodeView.setVisibility(4);
            }
        } catch (Throwable th) {
        }
    }

    public static PasscodeCallback getListener() {
        return listener;
    }

    protected boolean isLockExempt() {
        return false;
    }

    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Result code 103 starts the overlay's slide-out. Every result is then passed on to the
        // callback, if one is registered.
        if (103 == i2) {
            hidePasscode();
        }
        if (getListener() != null) {
            getListener().onPasscodeActivityResult(this, i, i2, intent);
        }
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    protected void onDestroy() {
        super.onDestroy();
        // State 3 is recorded only when the session already names this class. Destroying an
        // activity that does not own the session therefore leaves the newer record untouched.
        if (PasscodeStorage.isPasscodeSet()) {
            Log.d("Note", getLocalClassName() + " onDestory");
            synchronized (PasscodeBaseActivity.class) {
                if (lockSession != null && lockSession.activityName.equals(getClass().getName())) {
                    recordSession(getClass().getName(), 3, System.currentTimeMillis(), isLockExempt());
                }
            }
        }
    }

    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        boolean onKeyDown;
        // While the overlay is showing, key code 4 moves the whole task to the background and is
        // reported as handled. Every other key, and any key when no overlay is showing, goes to
        // the superclass.
        if (!isPasscodeShowing() || i != 4) {
            onKeyDown = super.onKeyDown(i, keyEvent);
        } else {
            moveTaskToBack(true);
            onKeyDown = true;
        }
        return onKeyDown;
    }

    protected void onPause() {
        super.onPause();
        synchronized (PasscodeBaseActivity.class) {
            // State 2 and the current time are recorded, again only when this class owns the
            // session.
            if (lockSession != null && lockSession.activityName.equals(getClass().getName())) {
                recordSession(getClass().getName(), 2, System.currentTimeMillis(), isLockExempt());
                Log.d("Note", getLocalClassName() + " onPause");
            }
        }
    }

    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // Exempt activities never lock when created. With no session the keypad shows at once.
        // Otherwise it shows only when another class owns the session and either that class was
        // exempt or its record is over 2000 ms old in either direction. Example: if class A
        // recorded a pause 1500 ms ago and is not exempt, a new B opens unlocked; if the pause was
        // 2500 ms ago, B shows the keypad.
        if (PasscodeStorage.isPasscodeSet() && !isLockExempt()) {
            if (lockSession == null) {
                showPasscode();
            } else {
                String name = getClass().getName();
                if (!lockSession.activityName.equals(name) && (lockSession.lockExempt || Math.abs(System.currentTimeMillis() - lockSession.time) > 2000)) {
                    AppLog.warning("Note", "showPasswordCode When onCreate");
                    showPasscode();
                }
            }
        }
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        // A returning permissions result counts as a launch, so the next onStop uses the long
        // delay.
        this.launchingActivity = true;
        super.onRequestPermissionsResult(i, strArr, iArr);
    }

    protected void onResume() {
        super.onResume();
        if (PasscodeStorage.isPasscodeSet()) {
            synchronized (PasscodeBaseActivity.class) {
                // State 1 makes this class the session owner. The lock check that this instance
                // posted in onStop is cancelled.
                recordSession(getClass().getName(), 1, System.currentTimeMillis(), isLockExempt());
                EventCenter.getInstance().removeCallbacks(this.lockCheckTask);
            }
            this.launchingActivity = false;
        }
    }

    protected void onStop() {
        super.onStop();
        if (PasscodeStorage.isPasscodeSet() && !isLockExempt()) {
            // Wait longer before locking when this activity started another one
            long j;
            // 300000 ms after a launch, otherwise 100 ms. When the task runs it shows the keypad
            // only if this class still owns the session, so a resume in the meantime either
            // cancels it or changes the owner.
            if (this.launchingActivity) {
                j = 300000;
            } else {
                j = 100;
            }
            EventCenter.getInstance().postDelayed(this.lockCheckTask, j);
        }
    }

    /**
     * A nonzero return makes showPasscode set the status bar color to 0, and makes
     * PasscodeHideListener set it back to this value.
     */
    protected int getStatusBarColor() {
        return 0;
    }

    /**
     * Both overloads mark a launch, so the activity that was started gets the long lock delay when
     * this one stops.
     */
    public void startActivityForResult(Intent intent, int i) {
        this.launchingActivity = true;
        super.startActivityForResult(intent, i);
    }

    public void startActivityForResult(Intent intent, int i, Bundle bundle) {
        this.launchingActivity = true;
        super.startActivityForResult(intent, i, bundle);
    }

    protected boolean isPasscodeShowing() {
        // Showing means the overlay exists and its visibility equals 0.
        return this.passcodeView != null && this.passcodeView.getVisibility() == 0;
    }

    public void showPasscode() {
        try {
            // Attaches the keypad if needed, makes it visible, passes it to ScreenUtil.prepareView
            // and calls BaseDialog.dismissAll. Nothing happens when it is already showing, and any
            // exception is ignored.
            if (!isPasscodeShowing() && hasContentView()) {
                attachPasscodeView();
                if (Build.VERSION.SDK_INT >= 21 && getStatusBarColor() != 0) {
                    getWindow().setStatusBarColor(0);
                }
                if (this.passcodeView != null) {
                    this.passcodeView.setVisibility(0);
                    ScreenUtil.prepareView(this.passcodeView);
                    BaseDialog.dismissAll();
                }
            }
        } catch (Throwable th) {
        }
    }

    public void hidePasscode() {
        if (getWindow().getDecorView() instanceof ViewGroup) {
            if (this.passcodeView != null) {
                // Slides the overlay right by its own width. PasscodeHideListener removes it when
                // the animation ends or is cancelled.
                this.passcodeView.animate().setListener(new PasscodeHideListener(this)).translationX((float) this.passcodeView.getWidth());
            }
        }
    }

    /**
     * Gives the long lock delay to the next onStop when the activity is left by a path other than
     * the overridden start methods.
     */
    public void extendLockTimeout() {
        this.launchingActivity = true;
    }

    /**
     * Once the session is null, the next onPostCreate of any non-exempt activity shows the keypad
     * at once while a passcode is set.
     */
    protected void clearSession() {
        lockSession = null;
    }

}
