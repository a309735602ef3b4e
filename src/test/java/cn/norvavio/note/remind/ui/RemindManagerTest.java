/*
 * Checks how RemindManager schedules reminders through the platform AlarmManager, as seen through
 * Robolectric's shadow. Each note id holds at most one pending alarm under a request code of its
 * own, and a code freed by one note is handed to the next new note. A reminder whose time has
 * already passed is broadcast once instead of being scheduled. The first test also checks that
 * automatic sync on the app's account stays on only while some reminder remains.
 */
package cn.norvavio.note.remind.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

/** One alarm per note, each under its own request code, which is freed and reused. */
@RunWith(RobolectricTestRunner.class)
public class RemindManagerTest {

    /**
     * Computed once when the class loads, one hour after that moment; because it lies in the
     * future, setAlarm schedules an alarm rather than ringing at once.
     */
    private static final long LATER = System.currentTimeMillis() + 3600000L;

    /** The request code of the note's alarm, or null when it has none. */
    private static Integer code(String note) {
        Integer code = null;
        // Scans every scheduled alarm, so a note with no alarm leaves code null.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) AppHost.app()
                .getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            ShadowPendingIntent pending = shadowOf(alarm.operation);
            // note.equals(...) is false when the intent has no id extra, so such alarms are
            // skipped rather than throwing.
            if (note.equals(pending.getSavedIntent().getStringExtra("cn.norvavio.note.remind.alarmId"))) {
                // Fails on a second match, so a non-null result also proves the note has exactly
                // one alarm.
                assertNull("two alarms for " + note, code);
                code = pending.getRequestCode();
            }
        }
        return code;
    }

    @Test
    public void requestCodesAreKeptPerNoteAndFreedCodesReused() {
        AppHost.bindNoteService();
        RemindManager reminders = RemindManager.getInstance();
        reminders.setAlarm("a", LATER, 1);
        reminders.setAlarm("b", LATER, 1);
        reminders.setAlarm("c", LATER, 1);
        // Kept as an int to compare with d's code later; the unboxing throws NullPointerException
        // if b has no alarm.
        int b = code("b");
        assertNotEquals(code("a"), code("b"));
        assertNotEquals(code("b"), code("c"));

        // Moving a to a new time must still leave it a single alarm, which code() asserts whenever
        // it is called.
        reminders.setAlarm("a", LATER + 60000L, 1);
        // With a third argument of 2 the note's alarm is removed, freeing b's request code.
        reminders.setAlarm("b", LATER, 2);
        assertNull(code("b"));
        reminders.setAlarm("d", LATER, 1);
        // d is new, so it receives the code that b gave up.
        assertEquals(b, (int) code("d"));
        // A third argument of 0 also removes the alarm.
        reminders.setAlarm("c", LATER, 0);
        assertNull(code("c"));
        assertNotEquals(null, code("a"));

        // the app's sync account keeps the process coming back while any reminder is set
        Account account = AccountManager.get(AppHost.app()).getAccountsByType("cn.norvavio.note.account")[0];
        assertTrue(ContentResolver.getSyncAutomatically(account, "cn.norvavio.note.syncadapter"));
        // After a is cancelled and d is cleared, b and c are already gone, so no reminder remains
        // and automatic sync must be off.
        reminders.cancelAlarm("a");
        reminders.setAlarm("d", LATER, 0);
        assertFalse(ContentResolver.getSyncAutomatically(account, "cn.norvavio.note.syncadapter"));
    }

    @Test
    public void aPastTimeRingsAtOnceAndOnlyOnce() {
        AppHost.bindNoteService();
        RemindManager reminders = RemindManager.getInstance();
        reminders.setAlarm("a", LATER, 1);
        // The first past-time call rings at once and drops a's future alarm; the identical call
        // after it must not ring a second time.
        reminders.setAlarm("a", System.currentTimeMillis() - 1000L, 1);
        reminders.setAlarm("a", System.currentTimeMillis() - 1000L, 1);
        assertNull(code("a"));
        // Counts only broadcasts with the remind action, each of which must carry a's id; exactly
        // one is allowed.
        List<Intent> sent = shadowOf(AppHost.app()).getBroadcastIntents();
        int rings = 0;
        for (Intent intent : sent) {
            if ("cn.norvavio.note.remind.action".equals(intent.getAction())) {
                assertEquals("a", intent.getStringExtra("cn.norvavio.note.remind.alarmId"));
                rings++;
            }
        }
        assertEquals(1, rings);
    }
}
