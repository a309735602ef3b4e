/*
 * Abstracts fling scrolling over two platform scrollers. create returns a Scroller-based wrapper
 * below API 9 and an OverScroller-based one from API 9. After fling, computeScrollOffset returns
 * true while the animation runs, and getCurrX and getCurrY then give the new position.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {
    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    public static ScrollerCompat create(Context context) {
        if (Build.VERSION.SDK_INT < 9) {
            return new ScrollerWrapper(context);
        }
        return new OverScrollerWrapper(context);
    }
}
