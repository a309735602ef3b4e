/*
 * Runnable that sends a FAST_REFRESH_APP_WIDGET_STAGE broadcast through the AppStateHolder's
 * context each time it runs.
 */
package cn.norvavio.note.base;

import android.content.Intent;

class FastRefreshTask implements Runnable {
    final AppStateHolder activity;

    FastRefreshTask(AppStateHolder activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.context.sendBroadcast(new Intent("FAST_REFRESH_APP_WIDGET_STAGE"));
    }
}
