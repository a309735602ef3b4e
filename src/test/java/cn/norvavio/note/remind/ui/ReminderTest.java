/*
 * Drives the reminder flow through the UI. A reminder set from the main screen becomes an
 * RTC_WAKEUP alarm. ring() moves the phone clock to that alarm's trigger time and fires it, which
 * opens ReMinderNotifyActivity; that screen plays the alarm sound, vibrates, and lets the user put
 * the reminder off by an hour or finish it. restart() stands in for a reboot: it ends the app,
 * cancels every scheduled alarm and creates the app again, so the second test can check that
 * reminders are scheduled again and that an overdue one rings, then leads through
 * RemindOverdueActivity to RemindTipsActivity. open() stores the current activity controller in a
 * field, and close() tears that activity down once it has finished itself.
 */
package cn.norvavio.note.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.LifeNoteApp;
import cn.norvavio.note.R;
import cn.norvavio.note.main.Home;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.me.RemindTipsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The app's reminder code is instrumented so that it reads the phone's clock, which these tests
 * set to now and move on, as time passes for a phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"cn.norvavio.note.base", "cn.norvavio.note.main", "cn.norvavio.note.remind"})
public class ReminderTest {
    // Refreshed in phone() before each test.
    private ShadowAlarmManager alarms;

    @Before
    public void phone() {
        // Advances the shadow clock by the host's current milliseconds, so instrumented code that
        // reads it sees a present-day time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(System.currentTimeMillis()));
        // Registers a 5000 ms media entry for the default alarm sound URI, giving the ringing
        // screen's player a source it can play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppHost.app(), Settings.System.DEFAULT_ALARM_ALERT_URI),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        alarms = shadowOf((AlarmManager) AppHost.app().getSystemService(Context.ALARM_SERVICE));
    }

    /** The phone's clock, which the app reads. */
    private static long now() {
        // The test class itself is not in an instrumented package, so System.currentTimeMillis
        // here would read the host clock; the shadow call reads the same clock the app sees.
        return ShadowSystem.currentTimeMillis();
    }

    private static void passTime(long millis) {
        // Idling the main looper for this span advances the shadow clock and runs every task that
        // falls due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the restarted app, while the phone's time runs on. */
    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls at most 40 times, 100 ms of real time apart, calling Home.idle between tries; the
        // final assertTrue fails the test if the condition never held.
        for (int i = 0; i < 40 && !condition.call(); i++) {
            Home.idle();
            Thread.sleep(100);
        }
        assertTrue(condition.call());
    }

    /** Lets time pass to the next alarm and fires it as the system does; opens the screen it starts. */
    private ReMinderNotifyActivity ring() {
        // The earliest pending alarm; it must wake the device on wall-clock time.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // Moves the clock by exactly the gap to the trigger time, so an alarm due 3600000 ms ahead
        // advances it by 3600000 ms.
        passTime(alarm.getTriggerAtMs() - now());
        // Sends the alarm's PendingIntent as the system would at its trigger time.
        alarms.fireAlarm(alarm);
        Home.idle();
        return open(ReMinderNotifyActivity.class);
    }

    // The latest controller from open(); close() acts on it.
    private ActivityController<? extends Activity> screen;

    /** Opens the activity the app started, and keeps it to end it as the system does. */
    private <T extends Activity> T open(Class<T> type) {
        // Takes the started intent off the queue, so each call consumes one activity start, and
        // the assertion checks its target class.
        Intent intent = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() carries the activity through create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screen = controller;
        Home.idle();
        return controller.get();
    }

    /** Ends the screen that finished itself, as the system does. */
    private void close() {
        // Fails unless the activity has finished itself; the controller then runs the rest of its
        // lifecycle.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** Plays a reboot: the app ends, the phone drops its alarms, then the app starts again. */
    private void restart(long offFor) {
        LifeNoteApp app = (LifeNoteApp) AppHost.app();
        app.onTerminate();
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancels each scheduled PendingIntent, because a reboot clears all alarms.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            manager.cancel(alarm.operation);
        }
        // The phone stays off for offFor ms of shadow time before the app is created again.
        passTime(offFor);
        app.onCreate();
        AppHost.bindNoteService();
        Home.idle();
    }

    @Test
    public void alarmRingsAndIsPutOffThenDone() {
        MainActivity main = Home.open();
        Home.remind(main, "今天要做的事");
        ReMinderNotifyActivity screen = ring();
        assertTrue(((TextView) screen.findViewById(R.id.reminder_content)).getText().toString()
                .startsWith("今天要做的事"));
        assertTrue(AlarmRingPlayer.getInstance().player.isPlaying());
        assertTrue(shadowOf((Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        screen.findViewById(R.id.reminder_pause_btn).performClick();
        // Recorded after the put-off button and before the one-hour choice, so the new trigger
        // time should sit 3600000 ms after it, within 2000 ms.
        long clicked = now();
        screen.findViewById(R.id.time_one_hour).performClick();
        Home.idle();
        close();
        assertEquals(clicked + 3600000L, alarms.peekNextScheduledAlarm().getTriggerAtMs(), 2000);

        screen = ring();
        screen.findViewById(R.id.reminder_finish_btn).performClick();
        Home.idle();
        close();
        // Finishing leaves no alarm scheduled and stops the sound.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertFalse(AlarmRingPlayer.getInstance().player.isPlaying());
    }

    @Test
    public void afterABootRemindersAreSetAgainAndOverdueOnesRingThenTellWhy() throws Exception {
        MainActivity main = Home.open();
        Home.remind(main, "今天要做的事");
        // Trigger time of the first reminder, which must come back unchanged after the reboot.
        long time = alarms.peekNextScheduledAlarm().getTriggerAtMs();
        List<ResolveInfo> boot = AppHost.app().getPackageManager()
                .queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        // The first receiver registered for boot completion must be BootReceiver.
        assertEquals(BootReceiver.class.getName(), boot.get(0).activityInfo.name);

        // A reboot with no time passing: the reminder is still in the future, so it is scheduled
        // again at the same time.
        restart(0);
        await(new Callable<Boolean>() {
            public Boolean call() {
                return !alarms.getScheduledAlarms().isEmpty();
            }
        });
        assertEquals(time, alarms.peekNextScheduledAlarm().getTriggerAtMs());

        // The app comes back 120000 ms after the reminder was due; for example, with the reminder
        // due 3600000 ms ahead, the clock moves 3720000 ms.
        restart(time - now() + 120000L);
        await(new Callable<Boolean>() {
            public Boolean call() {
                // peek rather than get, so open() can still consume that intent.
                return shadowOf(AppHost.app()).peekNextStartedActivity() != null;
            }
        });
        // The overdue reminder rings at once rather than being scheduled again.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Finishing the overdue reminder starts RemindOverdueActivity, whose positive dialog
        // button must start RemindTipsActivity.
        open(ReMinderNotifyActivity.class).findViewById(R.id.reminder_finish_btn).performClick();
        Home.idle();
        open(RemindOverdueActivity.class);
        Home.tapInDialog(R.id.dialog_button_positive);
        assertEquals(RemindTipsActivity.class.getName(),
                shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName());
    }
}
