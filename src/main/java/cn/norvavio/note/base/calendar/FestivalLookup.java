package cn.norvavio.note.base.calendar;

import java.util.Date;

/**
 * Tells the calendar pages which days carry a reminder mark. The calendar screen hands in the test
 * (setDatePredicate) while it shows and takes it away when it leaves.
 */
public class FestivalLookup {
    private static FestivalLookup instance;
    private DatePredicate predicate;

    public static synchronized FestivalLookup getInstance() {
        if (instance == null) {
            instance = new FestivalLookup();
        }
        return instance;
    }

    public void setDatePredicate(DatePredicate predicate) {
        this.predicate = predicate;
    }

    /**
     * With no predicate set, no day has a mark.
     */
    public boolean hasRemind(Date date) {
        // Read once into a local so a concurrent setDatePredicate(null) cannot clear it between
        // the check and the call.
        DatePredicate current = predicate;
        return current != null && current.matches(date);
    }
}
