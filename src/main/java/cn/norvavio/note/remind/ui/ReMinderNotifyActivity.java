/*
 * Shows a due reminder in a translucent activity, and when the device is locked it wakes the
 * screen and appears over the lock screen. start fetches the note by id, and ReminderStartListener
 * launches the activity with the note as JSON. onCreate hosts a ReminderFragment built from that
 * extra. Key presses are forwarded to the KeyDownListener the fragment installs while it is
 * resumed.
 */
package cn.norvavio.note.remind.ui;

import android.app.KeyguardManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

/**
 * 该类用于处理提醒事项通知Activity
 */
public class ReMinderNotifyActivity extends BaseActivity {
    public static final String TAG = ReMinderNotifyActivity.class
            .getSimpleName();
    
    /**
     * Set by ReminderFragment in onResume and cleared through applyStatusBarColor in onPause; null
     * while no fragment is resumed.
     */
    private KeyDownListener keyListener;

    @Override
    protected boolean isComponentTracked() {
        return false;
    }
    
    protected boolean isTranslucentWindow() {

        return true;
    }
    
    /**
     * True while the keyguard restricts input, that is, while the device is locked.
     */
    private boolean openLoginActivity() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_reminder_notify_activity);
        if (openLoginActivity()) {
            WallpaperManager wm = WallpaperManager.getInstance(this);
            // With no wallpaper drawable the window keeps its theme background.
            if (wm.peekDrawable() != null) {
                getWindow().setBackgroundDrawable(wm.peekDrawable());
            }
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }
        // Fires 10 seconds later whatever the lock state, clearing only the wake flags so the
        // window still shows over the lock screen.
        new Handler(Looper.myLooper()).postDelayed(new ClearWindowFlagTask(this), 10000L);
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.reminder_container);
        // After a recreation the fragment manager has already restored the fragment, so a new one
        // is added only on first creation.
        if (fragment == null) {
            fragment = ReminderFragment.newInstance(
                    getIntent().getStringExtra(ReminderFragment.REMINDER_ITEM_KEY));
            fragmentManager.beginTransaction().add(R.id.reminder_container, fragment).commit();
        }
    }

    public static void start(final Context context, final String id) {
        // Empty ids are ignored; otherwise the note is fetched asynchronously and the activity is
        // launched only on success.
        if (!TextUtils.isEmpty(id)) {
            NoteServiceManager.getInstance().getItem(id,
                    new ReminderStartListener(context));
        }
    }

    public void setKeyListener(KeyDownListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener's result is not used; the default handling always runs afterwards.
        if (keyListener != null) {
            keyListener.handleKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void applyStatusBarColor() {
        keyListener = null;
    }
}
