package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Dismisses the more popup and selects today in the calendar view.
 */
class TodayClickListener implements View.OnClickListener {


    final CalendarFragment fragment;


    TodayClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.morePopup.dismiss();
        // Built from the current time in the default time zone; setSelectDate receives a full
        // timestamp, not a midnight value.
        Calendar day = new GregorianCalendar();
        day.setTimeInMillis(System.currentTimeMillis());
        fragment.calendarView.setSelectDate(day);
        Statistics.recordEvent("note_click_today");
    }
}
