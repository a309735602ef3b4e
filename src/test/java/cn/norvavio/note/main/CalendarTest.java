/*
 * A Robolectric test of the calendar tab, driven through Home. It sets the proposed reminder on a
 * preset note, reads the alarm the app scheduled, and checks that the tab's reminder row, its day
 * mark, the complete button and the reminder time offered to new notes agree with that alarm. Day
 * cells are found by walking the view tree, and the mark is read from a private field by
 * reflection.
 */
package cn.norvavio.note.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.calendar.DayView;
import cn.norvavio.note.base.remind.RemindDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /** The shown day cells of the current month. */
    private static List<DayView> days(View view, List<DayView> found) {
        // Depth-first walk that collects DayView cells that are shown and clickable, which the
        // test takes as the current month's days. Other views are searched only if they are view
        // groups.
        if (view instanceof DayView && view.isShown() && view.isClickable()) {
            found.add((DayView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                days(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static String day(DayView cell) {
        // A cell's tag holds its Calendar. Formatting it as yyyyMMdd lets cells and the alarm time
        // be compared as day strings.
        return new SimpleDateFormat("yyyyMMdd").format(((Calendar) cell.getTag()).getTime());
    }

    private static boolean marked(DayView cell) throws Exception {
        // DayView keeps its reminder mark in the private field remindShown, so it is read by
        // reflection.
        Field mark = DayView.class.getDeclaredField("remindShown");
        mark.setAccessible(true);
        return mark.getBoolean(cell);
    }

    private static long newNoteRemindTime(MainActivity main, View calendar) {
        // Taps the calendar's new-note button and reads NoteNewRemind from the editor request it
        // started. The value is 0 when the extra is absent.
        calendar.findViewById(R.id.note_new).performClick();
        Home.idle();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return intent.getLongExtra("NoteNewRemind", 0);
    }

    @Test
    public void remindersMarkTheirDayCompleteByTheBellAndSeedNewNotes() throws Exception {
        MainActivity main = Home.open();
        String note = Home.noteId(main, "今天要做的事");
        Home.remind(main, "今天要做的事");
        long time = Home.alarmFor(note).getTriggerAtMs();

        View calendar = Home.tab(main, 1);
        View window = main.getWindow().getDecorView();
        // The whole window is measured and laid out at 1080×1920, so the reminder list has row
        // views to read.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        RecyclerView reminders = Home.list(calendar, R.id.note_remind_recycler_view);
        // Only the one reminder just set is listed.
        assertEquals(1, reminders.getChildCount());
        View row = reminders.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.title)).getText().toString().startsWith("今天要做的事"));
        // The row shows the alarm's trigger time as hours and minutes.
        assertEquals(new SimpleDateFormat("HH:mm").format(new Date(time)),
                ((TextView) row.findViewById(R.id.remind_time)).getText().toString());
        // a reminder still to come shows its time in the colour of one not done yet
        assertEquals(main.getResources().getColor(R.color.note_list_item_remind_time_uncompleted_color),
                ((TextView) row.findViewById(R.id.remind_time)).getCurrentTextColor());

        String remindDay = new SimpleDateFormat("yyyyMMdd").format(new Date(time));
        DayView otherDay = null;
        Set<String> markedDays = new HashSet<>();
        Set<String> shownDays = new HashSet<>();
        // Every shown day is recorded. otherDay ends up as the last unmarked cell.
        for (DayView cell : days(calendar, new ArrayList<DayView>())) {
            shownDays.add(day(cell));
            if (marked(cell)) {
                markedDays.add(day(cell));
            } else {
                otherDay = cell;
            }
        }
        // (a reminder just before midnight at the month's end falls on a day not shown)
        assertEquals(shownDays.contains(remindDay) ? Collections.singleton(remindDay)
                : Collections.<String>emptySet(), markedDays);

        // Completing the reminder hides its complete icon.
        row.findViewById(R.id.remind_complete_icon).performClick();
        Home.idle();
        // The row is read again after the list is laid out anew.
        row = Home.list(calendar, R.id.note_remind_recycler_view).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.remind_complete_icon).getVisibility());

        assertNotNull(otherDay);
        // The expected day is taken from a copy of the cell's Calendar made before the tap.
        Calendar picked = (Calendar) ((Calendar) otherDay.getTag()).clone();
        otherDay.performClick();
        Home.idle();
        // Picking another day makes new notes start with a reminder at 10:00 of that day.
        assertEquals(new GregorianCalendar(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH),
                picked.get(Calendar.DAY_OF_MONTH), 10, 0).getTimeInMillis(), newNoteRemindTime(main, calendar));

        calendar.findViewById(R.id.more).performClick();
        Home.idle();
        Home.tapInPopup(R.id.today_layout);
        // The default reminder time is read before and after the request, and either value passes,
        // so a change in RemindDialog.defaultRemindTime between the two reads does not fail the
        // test.
        long before = RemindDialog.defaultRemindTime();
        long remind = newNoteRemindTime(main, calendar);
        assertTrue(remind == before || remind == RemindDialog.defaultRemindTime());
    }
}
