/*
 * Draws one calendar cell on a canvas: a filled circle when the view is selected, the centered day
 * number, a festival line near the bottom and a small reminder dot near the top. The adapters call
 * the chained setters while binding, and onDraw reads those fields. The setters only store values
 * and do not redraw the view, so callers invalidate or rebind to show a change. One TextPaint is
 * shared by all four drawing steps, and each step sets its own color and text size before it
 * draws.
 */
package cn.norvavio.note.base.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.ColorResources;
import cn.norvavio.note.base.DimensionResources;

public class DayView extends View {
    private TextPaint paint;
    private Rect textBounds;
    // date
    private String dayText;
    private int dayTextColor;
    // festival
    private String festivalText;
    private int festivalTextColor;
    private int festivalMarginBottom;
    // remind
    private boolean remindShown;
    private int remindColor;
    private int remindSize;
    private int remindMarginTop;
    // background
    private int backgroundSize;

    public DayView(Context context) {
        this(context, null);
    }

    public DayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    /**
     * The cell takes the full parent width and a fixed height from a dimension resource.
     * getDimensionPixelOffset truncates the margins and reminder size to whole pixels, while
     * getDimensionPixelSize rounds the background diameter and keeps it at least one pixel.
     */
    private void init() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(DimensionResources.calendar_day_height)));
        this.festivalMarginBottom = getResources().getDimensionPixelOffset(DimensionResources.calendar_festival_margin_bottom);
        this.remindSize = getResources().getDimensionPixelOffset(DimensionResources.calendar_remind_size);
        this.remindMarginTop = getResources().getDimensionPixelOffset(DimensionResources.calendar_remind_margin_top);
        this.backgroundSize = getResources().getDimensionPixelSize(DimensionResources.calendar_background_size);
        this.paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint.density = getResources().getDisplayMetrics().density;
        this.paint.setStyle(Paint.Style.FILL);
        this.textBounds = new Rect();
    }

    private void drawBackground(Canvas canvas) {
        if (isSelected()) {
            paint.setColor(ITheme.getFillingColor(ColorResources.calendar_date_today_bg_color, ITheme.FillingColor.two));
            // backgroundSize is the circle's diameter, so half of it is the radius around the
            // view's center.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, backgroundSize / 2f, paint);
        }
    }

    private void drawDayText(Canvas canvas) {
        if (!TextUtils.isEmpty(dayText)) {
            paint.setColor(dayTextColor);
            paint.setTextSize(getResources().getDimensionPixelSize(DimensionResources.calendar_day_size));
            paint.getTextBounds(dayText, 0, dayText.length(), textBounds);
            int height = textBounds.height();
            float offset = paint.measureText(dayText);
            // The baseline sits at height + (viewHeight - height) / 2, which vertically centers
            // the text bounds; a 20-pixel-tall number in a 100-pixel cell spans roughly 40 to 60.
            // The x value centers the measured width.
            canvas.drawText(dayText, (getWidth() - offset) / 2f, height + (getHeight() - height) / 2f, paint);
        }
    }

    private void drawFestivalText(Canvas canvas) {
        if (!TextUtils.isEmpty(festivalText)) {
            paint.setColor(festivalTextColor);
            paint.setTextSize(getResources().getDimensionPixelSize(DimensionResources.calendar_festival_size));
            float offset = paint.measureText(festivalText);
            // The festival baseline sits festivalMarginBottom pixels above the bottom edge, and
            // the measured width centers it horizontally.
            canvas.drawText(festivalText, (getWidth() - offset) / 2f, getHeight() - festivalMarginBottom, paint);
        }
    }

    private void drawRemind(Canvas canvas) {
        if (remindShown) {
            paint.setColor(remindColor);
            // The dot's top edge sits at remindMarginTop and remindSize is its diameter, so its
            // center is half a size lower.
            canvas.drawCircle(getWidth() / 2f, remindMarginTop + remindSize / 2f, remindSize / 2f, paint);
        }
    }

    public DayView setDayTextColor(int dayTextColor) {
        this.dayTextColor = dayTextColor;
        return this;
    }

    public DayView setDayText(String dayText) {
        this.dayText = dayText;
        return this;
    }

    public DayView setRemindShown(boolean remindShown) {
        this.remindShown = remindShown;
        return this;
    }

    public DayView setFestivalTextColor(int festivalTextColor) {
        this.festivalTextColor = festivalTextColor;
        return this;
    }

    public DayView setFestivalText(String festivalText) {
        this.festivalText = festivalText;
        return this;
    }

    public DayView setRemindColor(int remindColor) {
        this.remindColor = remindColor;
        return this;
    }

    public int getDayTextColor() {
        return this.dayTextColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The order sets the layering: the background goes first so text and dot paint over the
        // circle, and the adapters make the festival text and dot transparent on highlighted
        // cells.
        drawBackground(canvas);
        drawDayText(canvas);
        drawFestivalText(canvas);
        drawRemind(canvas);
        super.onDraw(canvas);
    }
}
