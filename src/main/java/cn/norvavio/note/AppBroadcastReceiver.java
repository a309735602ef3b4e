/*
 * Handles the three in-app broadcast actions that LifeNoteApp registers for. A widget refresh
 * redraws all list widgets. A move to the foreground records the once-a-day statistics. A move to
 * the background sends pending feedback and crash logs and flushes statistics, but only on Wi-Fi.
 */
package cn.norvavio.note;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.appwidget.list_widget.ListAppWidgetProvider;
import cn.norvavio.note.base.sendlog.crash.CrashLogSender;
import cn.norvavio.note.base.sendlog.feedback.FeedbackLauncher;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

class AppBroadcastReceiver extends BroadcastReceiver  {

    final LifeNoteApp app;

    AppBroadcastReceiver(LifeNoteApp app){
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "FAST_REFRESH_APP_WIDGET_STAGE":
                ListAppWidgetProvider.updateAllWidgets(context);
                break;
            case "BROAD_CAST_ENTER_FRONT_STAGE":
                app.recordDailyStats();
                break;
            case "BROAD_CAST_ENTER_BACK_STAGE":
                // Uploads happen only when Wi-Fi is connected, while the logout below runs whether
                // or not it is.
                if (NetworkUtil.isWifiConnected(context)) {
                    FeedbackLauncher.startPendingFeedback(context);
                    CrashLogSender crashLogSender = new CrashLogSender(app);
                    crashLogSender.setCleanMode(true);
                    crashLogSender.start();
                    Statistics.flushData();
                }
                // Every move to the background ends the note-service session, even when nothing
                // was uploaded.
                NoteServiceManager.getInstance().logout();
                break;
        }
    }
}
