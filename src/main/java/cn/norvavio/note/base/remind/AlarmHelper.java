/*
 * Cancels or schedules a wall-clock wakeup alarm (RTC_WAKEUP) that fires the given PendingIntent
 * through the system AlarmManager.
 */
package cn.norvavio.note.base.remind;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class AlarmHelper {

    public static void cancelAlarm(Context context, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }

    public static boolean setAlarm(Context context, long triggerAt, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Below API 19 the exact set call is used. From 19 on, setWindow is looked up and invoked
        // by reflection.
        if (Build.VERSION.SDK_INT < 19) {
            alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    triggerAt,
                    pendingIntent);
        } else {
            try {
                Method method = AlarmManager.class.getMethod(
                        "setWindow",
                        int.class, long.class, long.class, PendingIntent.class);
                // The window starts at triggerAt and lasts 3000 ms, so the system may deliver the
                // alarm up to three seconds late.
                method.invoke(alarmManager,
                        AlarmManager.RTC_WAKEUP,
                        triggerAt,
                        3000,
                        pendingIntent);
            } catch (Exception e) {
                e.printStackTrace();
                // False is returned only when the reflective lookup or call throws, and in that
                // case no alarm is set.
                return false;
            }
        }

        return true;
    }
}
