/*
 * A FrameLayout that scrolls its content inside a rectangle of rendered content and shows or hides
 * the soft keyboard for an editor. Every scroll path ends in the overridden scrollTo: scrollBy,
 * smoothScrollTo, fling and bounds changes all reach it. scrollTo clamps the position to a range
 * derived from renderRect and visibleRect and notifies the scroll bar before and after moving.
 * Smooth scrolls and flings run on a FlingScroller whose offsets computeScroll applies frame by
 * frame, and once it is idle the same method notifies the scroll bar and any ready scroll
 * listeners. Keyboard requests are recorded in a KeyboardOperate.
 */
package cn.norvavio.note.edit.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.edit.input.InputMethodHelper;
import cn.norvavio.note.edit.ui.gesture.KeyboardListener;

import java.util.ArrayList;

public class ScrollableEditLayout extends FrameLayout {

    protected String tag = "";

    private FlingScroller scroller;

    /**
     * Changed only through setKeyboradShowing; showSoftKeyboard reads it but never sets it.
     */
    private boolean keyboardShowing;
    //当前可视区域范围，绝对坐标系
    private VisibleArea visibleRect = new VisibleArea();
    //真实渲染的Rect范围，绝对坐标系
    private Rect renderRect = new Rect();
    /**
     * While true, showSoftKeyboard returns without doing anything.
     */
    private boolean previewMode = false;

    private KeyboardOperate lastKeyboardOperate = new KeyboardOperate(this);

    /**
     * Both listener lists keep insertion order and skip a listener already present by equals.
     */
    private final ArrayList<ScrollListener> scrollListeners = new ArrayList<ScrollListener>();

    private ArrayList<KeyboardListener> inputListeners = new ArrayList<KeyboardListener>();

    /**
     * Posted 500 ms after a keyboard hide; onLayout removes it, so it fires only if no layout
     * happened in between.
     */
    private Runnable relayoutTask = new ScrollRelayoutTask(this);
    protected ScrollBar textScrollBar;

    public ScrollableEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller(context);
    }

    public ScrollableEditLayout(Context context) {
        super(context);
        initScroller(context);
    }

    private void scrollToCurrent() {
        scrollTo(getScrollX(), getScrollY());
    }

    private void initScroller(Context context) {
        scroller = new FlingScroller(context);
    }

    private void relayoutIfNeeded() {
        if (ScreenUtil.needsRelayout(getContext())) {
            requestLayout();
        }
    }

    /**
     * If the minimum exceeds the maximum because the content is narrower than the view, Math.max
     * wins and the minimum is returned.
     */
    protected int clampX(int x) {
        return Math.max(getMinScrollX(), Math.min(x, getMaxScrollX()));
    }

    /**
     * Stops any running animation first so its offset is not applied afterwards, then animates
     * from the current position to the clamped target; because startScroll clears the fling flag,
     * isFlinging is false during this animation.
     */
    public void smoothScrollTo(int x, int y, int duration) {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }

        x = clampX(x);
        y = clampY(y);

        int startX = getScrollX();
        int startY = getScrollY();
        scroller.startScroll(startX, startY, x - startX, y - startY, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    protected void setVisibleRect(int x, int y, int w, int h) {
        this.visibleRect.set(x, y, w, h);
    }

    /**
     * 拷贝可视区域 {@link VisibleArea} 并设置到 r 中。
     *
     * @param r 保存可视区域
     */
    public void copyVisibleRect(Rect r) {
        // A null target is ignored.
        if (r != null) {
            r.set(visibleRect.getLeft(),
                    visibleRect.getTop(),
                    visibleRect.getRight(),
                    visibleRect.getBottom());
        }
    }

    public void addInputListener(KeyboardListener listener) {
        if (!this.inputListeners.contains(listener)) {
            inputListeners.add(listener);
        }
    }

    public void addScrollListener(ScrollListener l) {
        if (!scrollListeners.contains(l)) {
            scrollListeners.add(l);
        }
    }

    /**
     * force requests the keyboard even when keyboardShowing already reports it as up; the relayout
     * runs only when ScreenUtil reports that one is needed.
     */
    public void showSoftKeyboard(final boolean force, final Runnable completeCallback) {
        AppLog.debug(tag, "showSoftKeyboard");
        if (isPreviewMode()) {
            AppLog.debug(tag, "inPreviewMode()");
            return;
        }

        Statistics.recordEvent("note_edit_show_keyboard");
        if (!hasFocus()) {
            requestFocus();
        }

        if (force || !isKeyboardShowing()) {
            lastKeyboardOperate.markShowing();
            InputMethodHelper.showKeyboard(this, completeCallback);
            relayoutIfNeeded();
            AppLog.debug(tag, "showSoftKeyboard done");
        }
    }

    public void copyLocationInWindow(int[] outLocation) {
        super.getLocationInWindow(outLocation);
    }

    /**
     * Only dy is used: the result is true when the clamped target differs from the current Y, so
     * it is false at either edge.
     */
    public boolean canScrollBy(int dx, int dy) {
        int y = clampY(getScrollY() + dy);
        return getScrollY() != y;
    }

    protected int clampY(int y) {
        return Math.max(getMinScrollY(), Math.min(y, getMaxScrollY()));
    }

    public void smoothScrollBy(int dx, int dy) {
        smoothScrollByDuration(dx, dy, 250);
    }

    public void smoothScrollByDuration(int dx, int dy, int duration) {
        smoothScrollTo(getScrollX() + dx, getScrollY() + dy, duration);
    }

    /**
     * 判断是否与可视区域有交点，参数为Surface坐标系下的坐标
     */
    public boolean intersectsVisibleRect(int l, int t, int r, int b) {
        // Subtracting the scroll offset moves the surface rectangle into the view's own
        // coordinates before the test against visibleRect.
        return visibleRect.intersects(l - getScrollX(),
                t - getScrollY(),
                r - getScrollX(),
                b - getScrollY());
    }

    public int toAbsoluteX(int relX) {
        return getScrollX() + relX;
    }

    public void fling(int velocityX, int velocityY) {
        AppLog.debug(tag, "TextView fling");
        // The scroller gets unbounded limits and scrollTo clamps each frame, so at an edge the
        // view stops while the scroller keeps running until its velocity decays.
        scroller.forceFinished(true);
        scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY,
                -Integer.MAX_VALUE, Integer.MAX_VALUE, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 设置真实渲染的范围，以Surface坐标系设置
     */
    public void setRenderBounds(int left, int top, int right, int bottom) {
        this.renderRect.set(left, top, right, bottom);

        // Pulling back past the new bottom also resets X to 0; scrollToCurrent then clamps both
        // axes again, which also covers a top that moved below the current position.
        if (getScrollY() > getMaxScrollY()) {
            scrollTo(0, getMaxScrollY());
        }

        scrollToCurrent();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // This branch runs on every draw while no animation is active, not only once when one
            // ends; scheduleHide ignores repeats, and listeners gate themselves with
            // isScrollReady.
            if (this.textScrollBar != null) {
                this.textScrollBar.scheduleHide();
            }
            for (ScrollListener lisneter : scrollListeners) {
                if (lisneter.isScrollReady()) {
                    lisneter.onScrollReady();
                }
            }
        }
    }

    public int toAbsoluteY(int relY) {
        return getScrollY() + relY;
    }

    /**
     * 获取最后一次键盘操作显示或隐藏的时间
     */
    public KeyboardOperate getLastKeyboardOperate() {
        return lastKeyboardOperate;
    }

    public int getMaxScrollX() {
        return renderRect.right - visibleRect.getRight();
    }

    /**
     * Example: a renderRect bottom of 3000 with a visibleRect bottom of 1100 gives a maximum of
     * 1900, and a render top of 0 with a visible top of 100 gives a minimum of -100, so the
     * content edges line up with the visible area's edges.
     */
    public int getMaxScrollY() {
        return renderRect.bottom - visibleRect.getBottom();
    }

    public int getMinScrollX() {
        return renderRect.left - visibleRect.getLeft();
    }

    public int getMinScrollY() {
        return renderRect.top - visibleRect.getTop();
    }

    public int getRenderBottom() {
        // The bottom of visibleRect plus the scroll offset, in the same coordinates as the render
        // bounds.
        return toAbsoluteY(getVisibleRect().getBottom());
    }

    public Rect getRenderRect() {
        return renderRect;
    }

    /**
     * 渲染内容真正的top,bottom
     */
    public int getRenderTop() {
        return toAbsoluteY(getVisibleRect().getTop());
    }

    /**
     * 获取有效可视区域
     */
    public VisibleArea getVisibleRect() {
        return visibleRect;
    }

    public void stopScrolling() {
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public boolean isScrollFinished() {
        return scroller.isFinished();
    }

    public boolean isFlinging() {
        return scroller.isFlinging();
    }

    public void showKeyboard() {
        showSoftKeyboard(false, null);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any layout, whatever caused it, cancels the pending fallback relayout from
        // hideSoftKeyboard.
        removeCallbacks(relayoutTask);
    }

    public void hideSoftKeyboard() {
        lastKeyboardOperate.markHidden();
        InputMethodHelper.hideKeyboard(this);
        // Guarantees a layout within 500 ms of the hide request even if closing the keyboard
        // causes none by itself.
        postDelayed(relayoutTask, 500);
        AppLog.debug(tag, "hideSoftKeyboard");
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void notifyScrollChanged() {
        if (this.textScrollBar != null) {
            this.textScrollBar.scheduleHide();
        }
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(getScrollX() + x, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        x = clampX(x);
        y = clampY(y);

        // Only a real change touches the scroll bar, with cancelHide before the move and
        // scheduleHide after it, so repeated clamped calls at an edge leave its timer alone.
        if (x != getScrollX() || y != getScrollY()) {
            if (this.textScrollBar != null) {
                this.textScrollBar.cancelHide();
            }

            super.scrollTo(x, y);

            if (this.textScrollBar != null) {
                this.textScrollBar.scheduleHide();
            }
        }
    }

    public void setKeyboradShowing(boolean flag) {
        this.keyboardShowing = flag;
    }

    public void setPreviewMode(boolean flag) {
        this.previewMode = flag;

    }

    /**
     * 设置渲染边界，以Surface坐标系表示
     */
    public void setRenderRect(Rect rect) {
        // rect must not be null; its four values are copied into renderRect.
        setRenderBounds(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * A null scroll bar turns off every scroll bar call in this class.
     */
    public void setTextScrollBar(ScrollBar scrollBar) {
        this.textScrollBar = scrollBar;
    }

}
