/*
 * Hour wheel of 240 rows whose labels cycle from 00 to 23 ten times, so it can be scrolled far in
 * either direction. selectedHour holds the plain hour after setHour, but the raw row index after a
 * scroll. getHour and getCalendarText reduce both with index % 24. The first non-empty layout
 * scrolls to the copy of selectedHour in the middle block.
 */
package cn.norvavio.note.base.remind;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import cn.norvavio.note.base.util.ScreenUtil;

public class HourWheelView extends WheelView {

    private boolean firstLayout = true;
    private int cachedWidth;

    public HourWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int indexOfOffset(int index) {
        return index % 24;
    }

    private String twoDigits(int i) {
        return i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
    }

    @Override
    String formatItem(int index) {
        return twoDigits(indexOfOffset(index));
    }

    private int selectedHour = 0;

    @Override
    protected void onSelectionChanged(int position) {
        this.selectedHour = position;
        super.onSelectionChanged(position);
    }

    public String getCalendarText() {
        return twoDigits(indexOfOffset(selectedHour));
    }

    public int getHour() {
        return indexOfOffset(selectedHour);
    }

    @Override
    int getItemCount() {
        return 24 * 10;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            if ((bottom - top > 0)) {
                if (firstLayout) {
                    firstLayout = false;
                    // Half of 240 is 120, which is a multiple of 24. For hour 9 the target is row
                    // 128 at the top, leaving row 129 (129 % 24 = 9) in the centre.
                    scrollTo(0, itemOffset(
                            getItemCount() / 2 + selectedHour - 1
                    ));
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (cachedWidth <= 0) {
            // The width is computed once from the two-digit sample plus padding.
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
     * Sets the value used by the first-layout scroll. Later calls change only what getHour
     * returns, until the wheel moves again.
     */
    public void setHour(int hour) {
        this.selectedHour = hour;
    }
}
