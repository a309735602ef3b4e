/*
 * Wheel of calendar days with 730 rows, starting 365 days before the reference calendar. Each row
 * is labelled as a zero-padded month-day followed by a localized weekday name. A row index becomes
 * a time by adding whole days to baseTimeMillis, and a settled selection stores that day in
 * calendar before the listener runs. setCalendar recentres the range on a new day and drops the
 * cached labels, and the first non-empty layout scrolls that day into the centre row.
 */
package cn.norvavio.note.base.remind;

import android.content.Context;
import android.content.res.Resources;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.LruCache;

import cn.norvavio.note.base.StringResources;
import cn.norvavio.note.base.util.ScreenUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DayWheelView extends WheelView {

    Calendar calendar = Calendar.getInstance();
    Calendar minCalendar;
    Calendar maxCalendar;
    private String[] weekdayNames;
    /**
     * Start of the range. Row 0 is this instant and row i is i days later.
     */
    private long baseTimeMillis;
    private int dayCount;
    private boolean firstLayout = true;
    /**
     * Holds labels for the 20 most recently formatted rows, keyed by row index. It must be cleared
     * whenever baseTimeMillis changes.
     */
    private LruCache<Integer, String> textCache = new LruCache<>(20);
    private int cachedWidth;


    public DayWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        snapToNearest();
    }

    /**
     * 以当前日期为中心，设置前后各一年的可选范围
     */
    private void snapToNearest() {
        minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(
                calendar.getTimeInMillis() - 365 * DateUtils.DAY_IN_MILLIS);
        maxCalendar = Calendar.getInstance();
        maxCalendar.setTimeInMillis(
                calendar.getTimeInMillis() + 365 * DateUtils.DAY_IN_MILLIS);
        // The 730 rows run from min to one day before max, and index 365 is the reference day
        // itself.
        dayCount = 365 * 2;
        baseTimeMillis = minCalendar.getTimeInMillis();

        Resources resources = getContext().getResources();
        weekdayNames = new String[] {
                resources.getString(StringResources.public_sunday),
                resources.getString(StringResources.public_monday),
                resources.getString(StringResources.public_tuesday),
                resources.getString(StringResources.public_wednesday),
                resources.getString(StringResources.public_thursday),
                resources.getString(StringResources.public_friday),
                resources.getString(StringResources.public_saturday)
        };
    }

    private Calendar indexOfOffset(int index) {
        long timeInMills =
                baseTimeMillis + index * DateUtils.DAY_IN_MILLIS;
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMills);
        return calendar;
    }

    private String twoDigits(int i) {
        return i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    @Override
    String formatItem(int index) {
        String s = textCache.get(index);
        if (s == null) {
            Calendar calendar = indexOfOffset(index);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            s = twoDigits(month) + "-" + twoDigits(day);
            // DAY_OF_WEEK counts from SUNDAY = 1, so subtracting one lines up with weekdayNames,
            // which begins with the Sunday string.
            final int week = calendar.get(GregorianCalendar.DAY_OF_WEEK) - 1;
            if (week >= 0 && week < weekdayNames.length) {
                s = s + " " + weekdayNames[week];
            }
            textCache.put(index, s);
        }
        return s;
    }

    @Override
    protected void onSelectionChanged(int position) {
        // The day is stored before super notifies the listener, so a refresh that reads
        // getCalendar already sees the new day.
        this.calendar = indexOfOffset(position);
        super.onSelectionChanged(position);
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    public String getCalendarText() {
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return calendar.get(Calendar.YEAR)
                + "-" + twoDigits(month)
                + "-" + twoDigits(day);
    }

    @Override
    int getItemCount() {
        return dayCount;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && (bottom - top) > 0) {
            if (firstLayout) {
                firstLayout = false;
                // The reference day is 365 days after min, and minus one gives 364. Scrolling to
                // itemOffset(364) puts row 364 at the top of the three-row view and row 365, the
                // reference day, in the centre.
                int offset = (int) (
                        (calendar.getTimeInMillis() - minCalendar.getTimeInMillis())
                                / DateUtils.DAY_IN_MILLIS) - 1;
                scrollTo(0, itemOffset(offset));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (cachedWidth <= 0) {
            Resources resources = getResources();
            // Measures a sample label of the expected shape against the screen width so it stays
            // on one line. That width plus padding is reused for every later measure.
            String sampleText = "00-00"
                    + " " + resources.getString(StringResources.public_monday);
            StaticLayout layout =
                    new StaticLayout(
                            sampleText, textPaint, ScreenUtil.getScreenWidth(getContext())
                            , Layout.Alignment.ALIGN_CENTER, 1, 0, true);
            cachedWidth = (int) layout.getLineWidth(0);
            cachedWidth += getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(cachedWidth, getMeasuredHeight());
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
        // Recomputes min, max and baseTimeMillis around the new day. Only the first layout scrolls
        // to the day, so this must be called before the view is laid out.
        snapToNearest();
        textCache.evictAll();
    }
}
