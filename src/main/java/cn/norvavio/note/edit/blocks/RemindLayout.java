/*
 * Lays out and draws the reminder bar: a rounded background holding a status icon and the reminder
 * time. The text layout and the left edge are fixed at construction, and
 * LayoutList.getRemindLayout sets top before each use. Bounds, text bounds and the icon and text
 * positions all derive from top, the padding and the background height.
 */
package cn.norvavio.note.edit.blocks;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;

import cn.norvavio.note.edit.style.ThemeColorProvider;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 提醒时间栏的排版类。
 */
public class RemindLayout {

    int top;
    int left;
    final long time;
    final int status;
    StaticLayout textLayout;
    boolean highlighted = false;
    ThemeColorProvider colors;
    int paddingTop, paddingBottom;

    public RemindLayout(long time, int status, ThemeColorProvider colors) {
        this.time = time;
        this.status = status;

        // Both paddings take the bottom padding value.
        this.paddingTop = this.paddingBottom = LayoutMetrics.getRemindPaddingBottom();
        this.colors = colors;

        Date date = new Date(time);
        // Formatted with the default time zone and locale.
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);

        textLayout = new StaticLayout(
                text,
                colors.getRemindTextPaint(),
                LayoutMetrics.getContentWidth(),
                Layout.Alignment.ALIGN_NORMAL,
                1.0f,
                0.0f,
                false);
        left = LayoutMetrics.getContentLeft();
    }

    /**
     * Example: padding 10 and background height 40 give 60.
     */
    public int getHeight() {
        return paddingTop + paddingBottom + LayoutMetrics.getRemindBgHeight();
    }

    public void setTop(int top) {
        this.top = top;
    }

    public void setHighlighted(boolean h) {
        highlighted = h;
    }

    public void draw(Canvas canvas) {
        try {
            Rect bounds = getTextBounds();
            RectF bg = new RectF(bounds);
            canvas.drawRoundRect(bg, bg.height() / 2.0f, bg.height() / 2.0f,
                    colors.getRemindBackgroundPaint(highlighted));
            Drawable icon;
            // Status 1 shows the closed icon, and any other value the open one.
            if (status != 1) {
                icon = LayoutMetrics.getRemindOpenIcon();
            } else {
                icon = LayoutMetrics.getRemindClosedIcon();
            }
            // The icon is centered in the full height and inset by half the background height,
            // which is the radius of the rounded end.
            int iconTop = top + (getHeight() - icon.getIntrinsicHeight()) / 2;
            int iconLeft = (int) (bg.left + bg.height() / 2.0f);
            icon.setBounds(
                    iconLeft,
                    iconTop,
                    iconLeft + icon.getIntrinsicWidth(),
                    iconTop + icon.getIntrinsicHeight());
            icon.draw(canvas);

            canvas.save();
            // The text starts after the icon and padding and is centered on the background's
            // vertical middle.
            canvas.translate(bg.left + bg.height() / 2.0f + icon.getIntrinsicWidth()
                            + LayoutMetrics.getRemindTextPadding(),
                    bg.centerY() - textLayout.getHeight() / 2);
            if (textLayout != null) {
                textLayout.draw(canvas);
            }
            canvas.restore();
        } catch (Exception e) {
        }
    }

    /**
     * Same right edge as the text bounds, but spans the full height including both paddings.
     */
    public Rect getBounds() {
        int r = (int) (left + LayoutMetrics.getRemindClosedIcon().getIntrinsicWidth()
                + LayoutMetrics.getRemindTextPadding() + textLayout.getLineWidth(0)
                + LayoutMetrics.getRemindBgHeight());
        return new Rect(
                left,
                top,
                r,
                top + getHeight());
    }

    /**
     * The background rect without paddings. Its width is the icon width, text padding, first-line
     * text width and one background height for the two rounded ends. Example: left 40, icon 24,
     * padding 8, text 150 and height 40 give right 262. The closed icon's width is used whatever
     * the status.
     */
    public Rect getTextBounds() {
        int r = (int) (left + LayoutMetrics.getRemindClosedIcon().getIntrinsicWidth()
                + LayoutMetrics.getRemindTextPadding() + textLayout.getLineWidth(0)
                + LayoutMetrics.getRemindBgHeight());
        return new Rect(
                left,
                top + paddingTop,
                r,
                top + getHeight() - paddingBottom);
    }
}
