/*
 * Fills a single seven-cell row of DayView cells for the week that contains the selected date,
 * with Sunday first. bindPosition derives each cell's date as an offset from selected, and bindDay
 * styles the cell, records the highlighted position and stores the date as the cell's tag.
 * WeekViewHolder uses selected, selectedPosition, recyclerView and dateListener to move the
 * highlight on click. WeekPagerAdapter calls setSelectedDate to move to another week and rebind
 * every cell.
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

public class WeekAdapter extends RecyclerView.Adapter {
    /**
     * 今天的日期
     */
    private Calendar today;

    RecyclerView recyclerView;

    /**
     * 获取被选中的日期
     */
    volatile Calendar selected;

    private LunarCalendar lunarCalendar;

    private FestivalLookup festivalProvider;
    /**
     * 记录当前选中日期的位置
     */
    int selectedPosition = -1;

    /**
     * 选择日期时的监听者
     */
    DateListener dateListener;

    public WeekAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.today = Calendar.getInstance();
        this.selected = Calendar.getInstance();
        this.dateListener = null;
        this.lunarCalendar = LunarCalendar.getInstance();
        this.festivalProvider = FestivalLookup.getInstance();
    }

    // 绘制一天的日期
    void bindDay(WeekViewHolder vh, Calendar calendar, int position) {
        DayView dayView = (DayView) vh.itemView;
        dayView.getResources();
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        dayView.setDayText(String.valueOf(date));
        // isSelectedDay compares only the day number. That is enough, because seven consecutive
        // days never repeat a day-of-month number.
        boolean istoday = (isToday(calendar) && isTodaySelected());
        boolean isselected = isSelectedDay(date);
        if (istoday || isselected)
            selectedPosition = position;
        dayView.setSelected(istoday || isselected);
        // There is no separate neighbouring-month color: every cell other than an unselected today
        // uses the normal color, including days that spill into another month.
        dayView.setDayTextColor(isToday(calendar) && !isTodaySelected() ? ITheme.getTxtColor(ColorResources.calendar_date_text_high, ITheme.TxtColor.five) :
                ITheme.getTxtColor(ColorResources.calendar_date_text_normal, ITheme.TxtColor.three));
        // On highlighted cells the festival text and reminder dot turn transparent, so only the
        // day number shows over the circle.
        dayView.setFestivalTextColor(
                !istoday && !isselected ? dayView.getDayTextColor() : Color.TRANSPARENT);
        dayView.setRemindColor(!istoday && !isselected ? dayView.getDayTextColor() : Color.TRANSPARENT);
        // Calendar.MONTH is zero-based, so one is added before asking for lunar text.
        dayView.setFestivalText(FeatureSwitch.isEnabled() ? lunarCalendar.getLunarText(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
                : null);
        dayView.setRemindShown(festivalProvider.hasRemind(calendar.getTime()));
        CalendarUtils.clearTime(calendar);
        // The tagged Calendar is read back by bindPosition for reuse and by WeekViewHolder as the
        // clicked date.
        vh.itemView.setTag(calendar);
    }

    /**
     * 判断日期是否为今天
     *
     * @param calendar 待检测的日期
     * @return 为今天返回true
     */
    private boolean isToday(Calendar calendar) {
        return (today.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR));
    }

    /**
     * 判断今天是否被选中
     *
     * @return 选中返回true
     */
    private boolean isTodaySelected() {
        return (today.get(Calendar.DAY_OF_MONTH) == selected.get(Calendar.DAY_OF_MONTH) &&
                today.get(Calendar.MONTH) == selected.get(Calendar.MONTH) &&
                today.get(Calendar.YEAR) == selected.get(Calendar.YEAR));
    }


    /**
     * 判断某一天是否被选中
     *
     * @param weekday 待检测的日期
     * @return 选中返回true
     */
    private boolean isSelectedDay(int weekday) {
        return (weekday == selected.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public int getItemCount() {
        return 7;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPosition((WeekViewHolder) holder, position);
    }

    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }

    public void bindPosition(WeekViewHolder holder, int position) {
        // start is the column of selected, with Sunday as 0. If selected is Wednesday the 10th,
        // start is 3, and positions 0 to 6 become Sunday the 7th through Saturday the 13th.
        int start = selected.get(Calendar.DAY_OF_WEEK) - 1;
        Calendar nextDay;
        Object obj = holder.itemView.getTag();
        if (obj instanceof Calendar) {
            nextDay = (Calendar) obj;
        } else {
            nextDay = Calendar.getInstance();
        }
        // The reused Calendar is reset to the selected date before the offset is applied, so a
        // recycled tag's earlier value does not carry over.
        nextDay.set(selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
        int offset = position - start;
        if (offset != 0)
            nextDay.add(Calendar.DAY_OF_MONTH, offset);
        bindDay(holder, nextDay, position);
    }

    public synchronized void setSelectedDate(Calendar date) {
        // Copies the time instead of keeping the caller's object, then rebinds through
        // updateToday.
        selected.setTimeInMillis(date.getTimeInMillis());
        updateToday();
    }

    public WeekViewHolder createHolder(ViewGroup parent, int viewType) {
        View dayView = new DayView(parent.getContext());
        return new WeekViewHolder(this, dayView);
    }

    public void updateToday() {
        // today is replaced only after the date has rolled over. notifyDataSetChanged then rebinds
        // all seven cells.
        if (!DateUtils.isToday(today.getTimeInMillis())) {
            today = Calendar.getInstance();
        }
        notifyDataSetChanged();
    }

    public Calendar getSelectedDate() {
        // Returns a copy, unlike the live selected field, so the pager adapter's comparisons and
        // callbacks cannot alter the selection.
        Calendar calendar = CalendarUtils.getLocaleCalendar();
        calendar.setTimeInMillis(selected.getTimeInMillis());
        return calendar;
    }
}
