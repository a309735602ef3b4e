/*
 * Delayed task that clears the keep-screen-on and turn-screen-on window flags on the reminder
 * activity, so the screen can time out normally again.
 */
package cn.norvavio.note.remind.ui;

import android.view.WindowManager;

class ClearWindowFlagTask implements Runnable {
    final ReMinderNotifyActivity activity;

    ClearWindowFlagTask(ReMinderNotifyActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }
}
