package cn.norvavio.note.main.calendar;

import cn.norvavio.note.base.calendar.DatePredicate;
import cn.norvavio.util.DateFormatter;

import java.util.Date;

/**
 * Calendar predicate that marks a day when any loaded note's reminder falls on it. It does this by
 * formatting the day as yyyyMMdd and searching the values of dateMarks, a linear scan per day
 * checked.
 */
class DateHasNoteChecker implements DatePredicate {


    final CalendarFragment fragment;


    DateHasNoteChecker(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean matches(Date day) {
        String yMD = DateFormatter.format(day, "yyyyMMdd");
        return fragment.dateMarks.containsValue(yMD);
    }
}
