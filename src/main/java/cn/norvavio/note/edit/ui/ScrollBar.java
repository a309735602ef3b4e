/*
 * Draws a vertical scroll thumb for a ScrollableEditLayout and hides it shortly after scrolling
 * stops. The layout calls cancelHide when its position changes during a touch or scroll, which
 * sets the hidden flag that drawScrollBar reads as "draw the thumb". Once input is idle,
 * scheduleHide clears that flag, stamps lastScrollTime and posts a redraw 300 ms later. By then
 * the 250 ms window in drawScrollBar has passed, so the thumb is no longer drawn.
 */
package cn.norvavio.note.edit.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.edit.blocks.ScrollStateProvider;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.ResourceIds;

public class ScrollBar {

    private String logTag = "";
    ScrollableEditLayout scrollView = null;
    ScrollStateProvider layouts;
    /**
     * 滚动条画笔
     */
    Paint paint = new Paint();

    /**
     * 滚动条与右侧编辑区域的距离
     */
    private int marginRight;

    /**
     * 滚动条宽度
     */
    private int thumbWidth;

    /**
     * 矩形框
     */
    Rect thumbRect = new Rect();

    /**
     * With -1 the 250 ms window lies far in the past, so no thumb is drawn before the first
     * scroll.
     */
    long lastScrollTime = -1;

    /**
     * 消隐Task
     */
    Runnable hideTask = new ScrollBarInvalidateTask(this);
    private boolean hidden;

    public ScrollBar(ScrollableEditLayout scrollView, ScrollStateProvider layouts) {
        this.scrollView = scrollView;
        this.layouts = layouts;
        paint.setColor(ITheme.getColor(ColorRes.note_edit_scrollbar_color,
                ITheme.FillingColor.three));
        marginRight = scrollView.getResources().getDimensionPixelSize(
                ResourceIds.note_edit_scroll_bar_margin_right);
        thumbWidth = scrollView.getResources().getDimensionPixelSize(
                ResourceIds.note_edit_scroll_bar_width);
    }

    private void drawThumb(Canvas canvas, Rect rect) {
        canvas.drawRect(rect, paint);
    }

    /**
     * 滚动停止后记录时间，并延迟刷新以隐藏滚动条
     */
    public void scheduleHide() {
        // Does nothing while a touch or scroll is still in progress, or when no cancelHide came
        // before it, so a stream of calls posts at most one hide task after each cancelHide.
        if (!layouts.isTouching() && !layouts.isScrolling()) {
            if (hidden) {
                hidden = false;
                this.lastScrollTime = System.currentTimeMillis();
                scrollView.postDelayed(this.hideTask, 300);
            }
        }
    }

    /**
     * 渲染竖直滚动条
     * 
     * @param canvas
     */
    public final void drawScrollBar(Canvas canvas) {
        // 如果滑动状态，或者不是滑动状态，但是从最后一次滑动时间过去不超过250毫秒，则渲染滚动条
        if (this.hidden
                || (System.currentTimeMillis() - this.lastScrollTime <= 250)) {
            VisibleArea visibleRect = scrollView.getVisibleRect();
            int right = visibleRect.getWidth();
            int height = scrollView.getRenderBottom()
                    - scrollView.getRenderTop();
            int totalHeight = scrollView.getRenderRect().height();

            // No thumb is drawn when the content fits in the visible height.
            boolean overContent = totalHeight > height;
            if (overContent) {
                int x = right - this.marginRight;
                int left = x - this.thumbWidth;
                // Example: content 2000 px and viewport 1000 px give ratio 2; at scrollY 400 the
                // thumb spans 600 to 1100, which is 500 px long at offset 200 plus scrollY.
                float ratio = (float) totalHeight / (float) height;
                int thumbTop = (int) (scrollView.getScrollY() / ratio)
                        + scrollView.getScrollY();
                int thumbBottom = (int) (height / ratio) + thumbTop;
                thumbRect.set(left, thumbTop, x, thumbBottom);
                drawThumb(canvas, thumbRect);
            }
        }
    }

    public void cancelHide() {
        if (!this.hidden && (layouts.isTouching() || layouts.isScrolling())) {
            this.hidden = true;
            this.scrollView.removeCallbacks(this.hideTask);
        }
    }
}
