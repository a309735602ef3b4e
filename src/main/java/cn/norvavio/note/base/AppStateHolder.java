package cn.norvavio.note.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.base.eventcenter.EventCenter;

/**
 * Counts the app's started activities. When the first one starts the app enters the front stage;
 * when the last one stops the widgets are refreshed and the app enters the back stage. Each change
 * is told with a broadcast (BROAD_CAST_ENTER_FRONT_STAGE, FAST_REFRESH_APP_WIDGET_STAGE,
 * BROAD_CAST_ENTER_BACK_STAGE).
 */
class AppStateHolder extends SimpleActivityLifecycleCallbacks {
    final Context context;
    boolean inBackStage = true;
    private int startedActivities;
    private final Runnable enterBackStage;
    private final Runnable fastRefresh;

    AppStateHolder(Context context) {
        this.context = context;
        this.enterBackStage = new EnterBackStageTask(this);
        this.fastRefresh = new FastRefreshTask(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start cancels a pending back-stage post, so a quick switch between activities never
        // leaves the front stage.
        startedActivities++;
        EventCenter.getInstance().removeCallbacks(enterBackStage);
        if (inBackStage) {
            inBackStage = false;
            context.sendBroadcast(new Intent("BROAD_CAST_ENTER_FRONT_STAGE"));
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps a stop without a counted start, such as one begun before registration,
        // from driving the count negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0 && !inBackStage) {
            // The refresh is posted before the back-stage task. A new start can cancel only the
            // back-stage task, never the refresh.
            EventCenter.getInstance().post(fastRefresh);
            EventCenter.getInstance().post(enterBackStage);
        }
    }
}
