/*
 * Backs a pager of 2000 month pages in which position 1000 is the current month and each step is
 * one month. instantiateItem and setPrimaryItem both point the page's MonthAdapter at the month
 * for its position, and they call setSelectedDate only when the date differs. setPrimaryItem also
 * reports that date to layout.onSelectListener. Pages come from the layout and are never removed
 * from the container.
 */
package cn.norvavio.note.base.calendar;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

class MonthPagerAdapter extends PagerAdapter {
    private int currentPosition;
    final MonthLayout layout;

    MonthPagerAdapter(MonthLayout layout) {
        this.layout = layout;
    }

    RecyclerView getMonthView(int position) {
        return layout.getPageForPosition(position);
    }

    private Calendar getMonthCalendar(int position) {
        // Position 1000 keeps today's date, so the current month opens with today selected. Any
        // other position selects day 1 of its month; for example, 998 gives the first of the month
        // two months back. The offset is counted from the moment of the call.
        int offset = position - 1000;
        //获取当前日期
        Calendar calendar = Calendar.getInstance();
        if (offset != 0) {
            //设置calendar为目标月份的第一天
            calendar.add(Calendar.MONTH, offset);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        return calendar;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView monthView = getMonthView(position);
        MonthAdapter monthAdapter = (MonthAdapter) monthView.getAdapter();
        Calendar old = monthAdapter.getSelectedDate();
        Calendar selectedDate = getMonthCalendar(position);
        // Calendar fields are compared instead of millis, so a different time of day alone causes
        // no rebind.
        if (old.get(Calendar.DAY_OF_MONTH) != selectedDate.get(Calendar.DAY_OF_MONTH) ||
                old.get(Calendar.MONTH) != selectedDate.get(Calendar.MONTH) ||
                old.get(Calendar.YEAR) != selectedDate.get(Calendar.YEAR)) {
            monthAdapter.setSelectedDate(selectedDate);
        }
        // destroyItem leaves views attached, so the page may already be a child, and adding it a
        // second time would throw.
        if (container.indexOfChild(monthView) < 0)
            container.addView(monthView);
        return monthView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // nothing
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return 2000;
    }

    // Syncs the page's month with its position and notifies the listener when the position changes
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // currentPosition starts at 0, so the first call at any other position fires. Repeated
        // calls for the same page do nothing.
        if (currentPosition != position) {
            currentPosition = position;
            RecyclerView monthView = (RecyclerView) object;
            MonthAdapter adapter = (MonthAdapter) monthView.getAdapter();
            Calendar old = adapter.getSelectedDate();
            Calendar selectedDate = getMonthCalendar(position);
            if (old.get(Calendar.DAY_OF_MONTH) != selectedDate.get(Calendar.DAY_OF_MONTH) ||
                    old.get(Calendar.MONTH) != selectedDate.get(Calendar.MONTH) ||
                    old.get(Calendar.YEAR) != selectedDate.get(Calendar.YEAR)) {
                adapter.setSelectedDate(selectedDate);
            }
            if (layout.onSelectListener != null) {
                // The listener receives the freshly computed Calendar, not the adapter's own
                // instance.
                layout.onSelectListener.onDateSelected(selectedDate);
            }
        }
    }
}
