/*
 * Vertical picker View, three rows tall, that draws getItemCount() text rows of height itemHeight
 * and paints the centre row darker. Row i lies at scroll offset itemOffset(i) = itemHeight * (i +
 * 1), so one blank row sits above the first item and one below the last, letting both reach the
 * centre. Drags scroll directly and flings run through the Scroller. Once the Scroller has
 * finished and no finger is down, snapToNearest either reports the centre row through
 * onSelectionChanged or animates until it is aligned. Every scroll goes through scrollTo, which
 * clamps to contentBounds.
 */
package cn.norvavio.note.base.remind;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import cn.norvavio.note.base.DimensionResources;

public abstract class WheelView extends View implements GestureDetector.OnGestureListener {

    private GestureDetector gestureDetector;
    protected TextPaint textPaint;
    private TextPaint selectedPaint;
    private int itemHeight;

    /**
     * Scrollable content in pixels, getItemCount() + 2 rows tall, set in onMeasure.
     */
    private Rect contentBounds = new Rect();

    private Scroller scroller;
    private int flingState = 0;
    /**
     * True between ACTION_DOWN and UP/CANCEL. While it is set, computeScroll does not snap.
     */
    private boolean touching;
    private WheelListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void snapToNearest() {
        // An aligned offset is reported at once. Otherwise the wheel animates, and a later
        // computeScroll pass finds it aligned and reports it.
        if (getScrollY() % itemHeight == 0) {
            notifyCurrent();
        } else {
            int index = getCurrentIndex();
            if (index >= 0) {
                int scrollY = getScrollY();
                // The row above the centre must sit at the top, so targeting itemOffset(index - 1)
                // centres row index.
                int centerY = itemOffset(index - 1);
                int flingTime = 500;
                // The centre row is always within half a row, so the duration is at most 500 ms.
                // With itemHeight 48 and 12 px to go, 12 * 500 / 24 = 250 ms.
                int duration = Math.abs(centerY - scrollY) * flingTime / (itemHeight / 2);
                smoothScrollTo(0, itemOffset(index - 1), duration);
            }
        }
    }

    private void initView(Context context) {
        scroller = new Scroller(context);
        itemHeight = context.getResources()
                .getDimensionPixelSize(DimensionResources.public_wheel_view_item_height);
        gestureDetector = new GestureDetector(context, this);
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(
                context.getResources()
                        .getDimensionPixelSize(DimensionResources.public_wheel_view_item_text_size));
        textPaint.setColor(0xFFBDBDBD);
        selectedPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        selectedPaint.setTextSize(
                context.getResources()
                        .getDimensionPixelSize(DimensionResources.public_wheel_view_item_text_size));
        selectedPaint.setColor(0xFF0F0F0F);
    }

    private void notifyCurrent() {
        onSelectionChanged(getCurrentIndex());
    }

    private void snapIfIdle() {
        // If a fling started on release, snapping is left to computeScroll for when the fling
        // ends.
        if (scroller.isFinished()) {
            snapToNearest();
        }
    }

    private int indexOfOffset(int offset) {
        // Inverse of itemOffset: offset itemHeight * 5 gives row 4, and offsets in the blank top
        // row give -1.
        return (offset / itemHeight) - 1;
    }

    abstract String formatItem(int index);

    public void smoothScrollTo(int x, int y, int duration) {
        int cx = clampX(x);
        int cy = clampY(y);
        int startY = getScrollY();
        int startX = getScrollX();
        int dx = cx - startX;
        int dy = cy - startY;
        scroller.startScroll(startX, startY, dx, dy, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    protected void onSelectionChanged(int position) {
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    protected int clampX(int x) {
        return Math.max(getMinScrollX(), Math.min(x, getMaxScrollX()));
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Steps the running scroll and requests another frame. Once the scroll has finished and no
        // finger is down, the wheel snaps.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (scroller.isFinished() && !touching) {
            snapToNearest();
            flingState = 0;
        }
    }

    protected int clampY(int y) {
        return Math.max(getMinScrollY(), Math.min(y, getMaxScrollY()));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops the parent from intercepting the vertical drag until the gesture ends.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_UP
                || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touching = true;
        }
        boolean result = gestureDetector.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP) {
            touching = false;
            snapIfIdle();
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // onDown returns false, so ACTION_DOWN is consumed here. Without that, no further
            // events of the gesture would arrive.
            return true;
        }
        return result;
    }

    public void fling(int initVelocityY) {
        flingState = initVelocityY > 0 ? 2 : 1;
        scroller.forceFinished(true);
        // The bounds are effectively unlimited and scrollTo clamps each frame. A fling past an end
        // therefore holds at the edge until the Scroller finishes.
        scroller.fling(getScrollX(), getScrollY(), 0, initVelocityY, -Integer.MAX_VALUE,
                Integer.MAX_VALUE, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    protected int itemOffset(int index) {
        return itemHeight * (index + 1);
    }

    protected int getCurrentIndex() {
        // Returns the row under the vertical centre. With scrollY 0 and height 3 * itemHeight,
        // (1.5 * itemHeight) / itemHeight - 1 = 0.
        return indexOfOffset(getScrollY() + getHeight() / 2);
    }

    abstract int getItemCount();

    public int getMaxScrollX() {
        return 0;
    }

    public int getMaxScrollY() {
        // With the fixed three-row height this is itemHeight * (getItemCount() - 1), which puts
        // the last row in the centre.
        return contentBounds.bottom - getHeight();
    }

    public int getMinScrollX() {
        return 0;
    }

    public int getMinScrollY() {
        return contentBounds.top;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int currentIndex = getCurrentIndex();
        int startIndex = indexOfOffset(getScrollY());
        int startY = 0;
        startIndex = Math.max(startIndex, 0);
        for (int i = startIndex; i < getItemCount(); ++i) {
            startY = itemOffset(i);
            if (startY > getScrollY() + getHeight()) {
                break;
            }
            String item = formatItem(i);
            TextPaint paint = i == currentIndex ? selectedPaint : textPaint;
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            StaticLayout layout =
                    new StaticLayout(item, paint, width, Layout.Alignment.ALIGN_CENTER, 1, 0, true);
            canvas.save();
            // Centres the text vertically within its itemHeight slot. The canvas is already offset
            // by the scroll.
            canvas.translate(getPaddingLeft(), startY + (itemHeight - layout.getHeight()) / 2);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        fling(-(int) velocityY);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is always three rows whatever the spec, and the centre-row arithmetic relies
        // on this.
        setMeasuredDimension(getMeasuredWidth(), itemHeight * 3);
        contentBounds.set(0, 0, getWidth(), itemHeight * (getItemCount() + 2));
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        scroller.forceFinished(true);
        // distanceY is positive when the finger moves up. Adding it raises scrollY, so the content
        // moves with the finger.
        scrollBy((int) distanceX, (int) distanceY);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollTo(getScrollX() + x, getScrollY() + y);
    }

    @Override
    public void scrollTo(int x, int y) {
        int cx = clampX(x);
        int cy = clampY(y);
        if (cx != getScrollX() || cy != getScrollY()) {
            super.scrollTo(cx, cy);
        }
    }

    public void setListener(WheelListener listener) {
        this.listener = listener;
    }
}
