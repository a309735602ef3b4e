/*
 * Reacts to a new calendar selection. It stores the day, updates the title, and scrolls the
 * reminder list to the first item whose reminder day is on or after the selected day.
 */
package cn.norvavio.note.main.calendar;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.base.calendar.DateListener;
import cn.norvavio.util.DateFormatter;

import java.util.Calendar;
import java.util.Date;

class DateSelectListener implements DateListener {


    final CalendarFragment fragment;


    DateSelectListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(Calendar select) {
        // A null selection is ignored, so selectedDate keeps its previous value.
        if (null != select) {
            fragment.selectedDate = select;
            fragment.updateTitleDate();
            // An empty list skips the scan entirely.
            if (fragment.remindAdapter.getContentCount() != 0) {
                String yMD = DateFormatter.format(fragment.selectedDate.getTime(),
                        "yyyyMMdd");
                int i;
                // Linear scan relying on the same fixed-width yyyyMMdd string order as
                // ApplyNotesRunnable. If no item qualifies, i ends equal to getContentCount(), one
                // past the last row, and that value is scrolled to.
                for (i = 0; i < fragment.remindAdapter.getContentCount(); i++) {
                    NoteBean note = (NoteBean) fragment.remindAdapter.getItem(i);
                    String val1 = DateFormatter.format(new Date(note.getPropertyBean().getRemindTime()),
                            "yyyyMMdd");
                    if (yMD.compareTo(val1) <= 0) {
                        break;
                    }
                }
                fragment.remindRecycler.scrollToPosition(i);
            }
        }

    }
}
