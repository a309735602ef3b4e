/*
 * Fills a six-row, seven-column month grid of DayView cells for the month that contains the
 * selected date, including trailing days of the previous month and leading days of the next.
 * bindPosition maps each of the 42 positions to a date, reusing the Calendar stored as the cell's
 * tag, and bindDay styles the cell and records which position is highlighted. MonthViewHolder
 * reads selected, selectedPosition, recyclerView and dateListener to move the highlight on click.
 * MonthPagerAdapter calls setSelectedDate to switch months, which rebinds every cell.
 */
package cn.norvavio.note.base.calendar;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ColorResources;
import cn.norvavio.note.base.util.FeatureSwitch;

import java.util.Calendar;

public class MonthAdapter extends RecyclerView.Adapter {
    // The calendar for today, which is used for highlighting today's date
    private Calendar today;

    // The currently selected date.
    Calendar selected;
    // The first day of the displayed month
    private Calendar monthFirstDay;
    // The last day of the displayed month
    private Calendar monthLastDay;

    private LunarCalendar lunarCalendar;
    private FestivalLookup festivalProvider;
    /**
     * 记录当前选中日期的位置，用于重置已经被选中的日期的状态
     */
    int selectedPosition = -1;

    /**
     * 选择日期时的监听者
     */
    DateListener dateListener;

    RecyclerView recyclerView;

    public MonthAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.today = Calendar.getInstance();
        this.selected = Calendar.getInstance();
        this.dateListener = null;
        this.monthFirstDay = Calendar.getInstance();
        this.monthLastDay = Calendar.getInstance();
        // monthFirstDay and monthLastDay bound the current-month range used by bindPosition. They
        // must be recomputed whenever selected moves to another month, as setSelectedDate does.
        this.monthFirstDay.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
        this.monthLastDay.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                CalendarUtils.getMaxDayOfMonth(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH)));
        this.lunarCalendar = LunarCalendar.getInstance();
        this.festivalProvider = FestivalLookup.getInstance();
    }

    // 绘制一天的日期
    final void bindDay(MonthViewHolder vh, Calendar calendar, boolean currentMonth, int position) {
        DayView dayView = (DayView) vh.itemView;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        dayView.setDayText(String.valueOf(day));
        // istoday highlights today's cell only when today is also the selected date. isselected
        // compares only the day number, which is enough because current-month cells share the year
        // and month of selected.
        boolean istoday = (isToday(calendar) && isTodaySelected());
        boolean isselected = isSelectedDay(day, currentMonth);
        // selectedPosition ends up as the last highlighted position bound, which MonthViewHolder
        // reads to clear that cell on the next click.
        if (istoday || isselected)
            selectedPosition = position;//更新当前被选中的日期
        dayView.setSelected(istoday || isselected);
        // Today, when it is not selected, gets the high color; other current-month days get the
        // normal color; days from neighbouring months get the light color.
        dayView.setDayTextColor(isToday(calendar)
                && !isTodaySelected() ? ITheme.getTxtColor(ColorResources.calendar_date_text_high, ITheme.TxtColor.five) : (currentMonth ? ITheme.getTxtColor(ColorResources.calendar_date_text_normal, ITheme.TxtColor.three) : ITheme.getTxtColor(ColorResources.calendar_date_text_light, ITheme.TxtColor.four)));
        // On highlighted cells the festival text and reminder dot turn transparent, so only the
        // day number shows over the circle.
        dayView.setFestivalTextColor(
                !istoday && !isselected ? dayView.getDayTextColor() : Color.TRANSPARENT);
        dayView.setRemindColor(!istoday && !isselected ? dayView.getDayTextColor() : Color.TRANSPARENT);
        // Calendar.MONTH is zero-based, so one is added before asking for lunar text. With the
        // switch off, no festival line is drawn.
        dayView.setFestivalText(FeatureSwitch.isEnabled() ? lunarCalendar.getLunarText(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)) : null);
        dayView.setRemindShown(festivalProvider.hasRemind(calendar.getTime()));
        CalendarUtils.clearTime(calendar);
        vh.itemView.setTag(calendar);
        // Only current-month cells respond to clicks, which is why MonthViewHolder rebinds with
        // currentMonth set to true.
        vh.itemView.setClickable(currentMonth);
    }

    private boolean isSelectedDay(int day, boolean currentMonth) {
        return (day == selected.get(Calendar.DAY_OF_MONTH) && currentMonth);
    }

    private boolean isToday(Calendar calendar) {
        return (today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
    }

    /**
     * 判断以下今天是否被选中
     *
     * @return 选中返回true
     */
    private boolean isTodaySelected() {
        return (today.get(Calendar.DAY_OF_MONTH) == selected.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == selected.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == selected.get(Calendar.YEAR));
    }

    @Override
    public int getItemCount() {
        // Six weeks of seven days cover any month, wherever its first day falls.
        return 42;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPosition((MonthViewHolder) holder, position);
    }

    public void bindPosition(MonthViewHolder holder, int position) {
        // start is the number of leading cells, with Sunday as column zero, and finish is the
        // position of the month's last day. For a 31-day month starting on a Wednesday, start is 3
        // and finish is 33: position 0 is three days before the first, position 3 is day 1, and
        // position 34 is one day after the last.
        int start = monthFirstDay.get(Calendar.DAY_OF_WEEK) - 1;
        int finish = monthLastDay.get(Calendar.DAY_OF_MONTH) + start - 1;
        Calendar nextDay;
        // A recycled cell already carries a Calendar tag from an earlier bind, and it is reused
        // instead of allocating a new one; a fresh cell has no tag.
        Object obj = holder.itemView.getTag();
        if (obj instanceof Calendar) {
            nextDay = (Calendar) obj;
        } else {
            nextDay = Calendar.getInstance();
        }
        if (position < start) {//绘制上个月的日期
            nextDay.set(Calendar.YEAR, monthFirstDay.get(Calendar.YEAR));
            nextDay.set(Calendar.MONTH, monthFirstDay.get(Calendar.MONTH));
            nextDay.set(Calendar.DAY_OF_MONTH, monthFirstDay.get(Calendar.DAY_OF_MONTH));
            // The offset is negative here, and add rolls back across month and year boundaries.
            nextDay.add(Calendar.DAY_OF_MONTH, position - start);
            bindDay(holder, nextDay, false, position);
        } else if (start <= position && position <= finish) {//绘制本月的日期
            nextDay.set(Calendar.YEAR, selected.get(Calendar.YEAR));
            nextDay.set(Calendar.MONTH, selected.get(Calendar.MONTH));
            // Uses the year and month of selected, which setSelectedDate keeps equal to those of
            // monthFirstDay.
            nextDay.set(Calendar.DAY_OF_MONTH, position + 1 - start);
            bindDay(holder, nextDay, true, position);
        } else if (position > finish) {//绘制下个月的日期
            nextDay.set(Calendar.YEAR, monthLastDay.get(Calendar.YEAR));
            nextDay.set(Calendar.MONTH, monthLastDay.get(Calendar.MONTH));
            nextDay.set(Calendar.DAY_OF_MONTH, monthLastDay.get(Calendar.DAY_OF_MONTH));
            // A positive offset past the last day rolls forward into the next month or year.
            nextDay.add(Calendar.DAY_OF_MONTH, position - finish);
            bindDay(holder, nextDay, false, position);
        }
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    /**
     * Copies the time instead of keeping the caller's object, so later changes to date do not
     * affect the adapter.
     */
    public synchronized void setSelectedDate(Calendar date) {
        selected.setTimeInMillis(date.getTimeInMillis());
        monthFirstDay.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), 1);
        monthLastDay.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH),
                CalendarUtils.getMaxDayOfMonth(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH)));
        updateToday();
    }

    //创建viewholder
    public MonthViewHolder createHolder(ViewGroup parent, int viewType) {
        View dayView = new DayView(parent.getContext());
        return new MonthViewHolder(this, dayView);
    }

    //更新当前的日期
    public void updateToday() {
        // today is replaced only after the date has rolled over. notifyDataSetChanged then rebinds
        // all cells, so highlights and colors follow the new selection.
        if (!DateUtils.isToday(today.getTimeInMillis())) {
            today = Calendar.getInstance();
        }
        notifyDataSetChanged();
    }

    public Calendar getSelectedDate() {
        // Returns the adapter's own instance, so a caller that mutates it changes the selection
        // without a rebind.
        return selected;
    }
}
