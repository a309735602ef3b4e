/*
 * Backs a pager of 2000 week pages in which position 1000 is the current week and each step is one
 * week. instantiateItem points the page's WeekAdapter at the date for its position and calls
 * setSelectedDate only when the date differs. When the primary position changes, setPrimaryItem
 * reports the page's selected date to layout.onSelectListener. Pages come from the layout and stay
 * in the container.
 */
package cn.norvavio.note.base.calendar;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

class WeekPagerAdapter extends PagerAdapter {
    private int currentPosition;
    final WeekLayout layout;

    WeekPagerAdapter(WeekLayout layout) {
        this.layout = layout;
    }

    RecyclerView getWeekView(int position) {
        return layout.getPageForPosition(position);
    }

    private Calendar getWeekCalendar(int position) {
        // Position 1000 keeps today's date. Any other position moves by that many weeks and then
        // sets DAY_OF_WEEK to 1, Calendar.SUNDAY; for example, position 998 lands on a Sunday two
        // weeks back.
        int offset = position - 1000;
        //获取当前日期
        Calendar calendar = Calendar.getInstance();
        if (offset != 0) {
            //设置calendar为目标周的第一天
            calendar.add(Calendar.WEEK_OF_MONTH, offset);
            calendar.set(Calendar.DAY_OF_WEEK, 1);
        }
        return calendar;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView weekView = getWeekView(position);
        WeekAdapter weekAdapter = (WeekAdapter) weekView.getAdapter();
        Calendar old = weekAdapter.getSelectedDate();
        Calendar selectedDate = getWeekCalendar(position);
        // Calendar fields are compared instead of millis, so a different time of day alone causes
        // no rebind.
        if (old.get(Calendar.DAY_OF_MONTH) != selectedDate.get(Calendar.DAY_OF_MONTH) ||
                old.get(Calendar.MONTH) != selectedDate.get(Calendar.MONTH) ||
                old.get(Calendar.YEAR) != selectedDate.get(Calendar.YEAR)) {
            weekAdapter.setSelectedDate(selectedDate);
        }
        // destroyItem leaves views attached, so the page may already be a child, and adding it a
        // second time would throw.
        if (container.indexOfChild(weekView) < 0)
            container.addView(weekView);
        return weekView;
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

    // Notifies the listener of the page's selected date when the position changes
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // currentPosition starts at 0, so the first call at any other position fires. Repeated
        // calls for the same page do nothing.
        if (currentPosition != position) {
            currentPosition = position;
            RecyclerView weekView = getWeekView(position);
            WeekAdapter adapter = (WeekAdapter) weekView.getAdapter();
            if (layout.onSelectListener != null) {
                // The page is looked up by position, and the listener receives a copy of the
                // adapter's selected date, which may be a date the user clicked rather than the
                // computed one.
                Calendar calendar = adapter.getSelectedDate();
                layout.onSelectListener.onDateSelected(calendar);
            }
        }
    }
}
