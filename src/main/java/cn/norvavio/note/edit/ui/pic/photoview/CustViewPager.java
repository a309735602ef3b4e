package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The photo viewer's pager. A pinch on a page can leave the pager with a pointer index that no
 * longer exists; such an event is dropped instead of ending the screen with an exception.
 */
public class CustViewPager extends ViewPager {
    public CustViewPager(Context context) {
        super(context);
    }

    public CustViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only IllegalArgumentException is swallowed. The event then counts as not intercepted, so
        // the page keeps the touch.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A dropped event is reported as unhandled; any other exception still propagates.
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
