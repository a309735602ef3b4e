/*
 * Starts a new note from the calendar with a reminder preset from the selected day. Both paths
 * pass request code 101 and null as the last argument; only the reminder time differs.
 */
package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.base.calendar.CalendarUtils;
import cn.norvavio.note.base.remind.RemindDialog;
import cn.norvavio.note.edit.EditNoteActivity;

import java.util.Calendar;
import java.util.GregorianCalendar;

class AddNoteClickListener implements View.OnClickListener {

    final CalendarFragment fragment;

    AddNoteClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Calendar localCalendar = CalendarUtils.getLocaleCalendar();
        // Day, month and year must all match CalendarUtils.getLocaleCalendar(), so the same day
        // number in another month or year takes the other branch.
        if (fragment.selectedDate.get(Calendar.DAY_OF_MONTH) == localCalendar.get(Calendar.DAY_OF_MONTH) &&
                fragment.selectedDate.get(Calendar.MONTH) == localCalendar.get(Calendar.MONTH) &&
                fragment.selectedDate.get(Calendar.YEAR) == localCalendar.get(Calendar.YEAR)) {
            long remindTime = RemindDialog.defaultRemindTime();
            EditNoteActivity.startNewNoteWithOptions(fragment, 101, remindTime, null);
        } else {
            // Calendar.MONTH is zero-based and so is this constructor, so the fields copy straight
            // across. Any day other than today gets 10:00 in the default time zone.
            long remindTime = new GregorianCalendar(fragment.selectedDate.get(Calendar.YEAR),
                    fragment.selectedDate.get(Calendar.MONTH),
                    fragment.selectedDate.get(Calendar.DAY_OF_MONTH),
                    10, 0).getTimeInMillis();
            EditNoteActivity.startNewNoteWithOptions(fragment, 101, remindTime, null);
        }
    }
}
