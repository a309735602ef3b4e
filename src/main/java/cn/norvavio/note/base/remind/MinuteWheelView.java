/*
 * Minute wheel of 600 rows whose labels cycle from 00 to 59 ten times. selectedMinute holds the
 * plain minute after setMinute, but the raw row index after a scroll. getMinute and
 * getCalendarText reduce both with index % 60. The first non-empty layout scrolls to that minute
 * in the middle block of rows.
 */
package cn.norvavio.note.base.remind;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import cn.norvavio.note.base.util.ScreenUtil;

public class MinuteWheelView extends WheelView {

    private boolean firstLayout = true;
    private int selectedMinute = 0;
    private int cachedWidth;

    public MinuteWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Maps any row to its minute, so row 125 shows 05.
     */
    private int indexOfOffset(int index) {
        return index % 60;
    }

    private String twoDigits(int i) {
        return i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    @Override
    String formatItem(int index) {
        return twoDigits(indexOfOffset(index));
    }

    @Override
    protected void onSelectionChanged(int position) {
        this.selectedMinute = position;
        super.onSelectionChanged(position);
    }

    public String getCalendarText() {
        return twoDigits(indexOfOffset(selectedMinute));
    }

    @Override
    int getItemCount() {
        return 10 * 60;
    }


    public int getMinute() {
        return indexOfOffset(selectedMinute);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if ((bottom - top > 0)) {
                if (firstLayout) {
                    firstLayout = false;
                    // Half of 600 is 300, which is a multiple of 60. For minute 45, row 344 sits
                    // at the top and row 345 (345 % 60 = 45) in the centre.
                    scrollTo(0, itemOffset(
                            getItemCount() / 2 + selectedMinute - 1
                    ));
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (cachedWidth <= 0) {
            String sampleText = "00";
            StaticLayout layout =
                    new StaticLayout(
                            sampleText, textPaint, ScreenUtil.getScreenWidth(getContext())
                            , Layout.Alignment.ALIGN_CENTER, 1, 0, true);
            cachedWidth = (int) layout.getLineWidth(0);
            cachedWidth += getPaddingLeft() + getPaddingRight();
        }
        setMeasuredDimension(cachedWidth, getMeasuredHeight());
    }

    /**
     * Sets the value used by the first-layout scroll. Later calls change only what getMinute
     * returns, until the wheel moves again.
     */
    public void setMinute(int minute) {
        this.selectedMinute = minute;
    }
}
