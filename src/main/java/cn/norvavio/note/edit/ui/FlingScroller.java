/*
 * Scroller that also records whether its current animation came from fling or from startScroll, so
 * callers can tell a running fling from a programmed smooth scroll.
 */
package cn.norvavio.note.edit.ui;

import android.content.Context;
import android.widget.Scroller;

public class FlingScroller extends Scroller {

    /**
     * Set to 1 by fling and 0 by startScroll; it stays set after the animation ends, so isFlinging
     * also checks isFinished.
     */
    private int flingActive;

    public FlingScroller(Context context) {
        super(context);
    }

    public boolean isFlinging() {
        return flingActive == 1 && !isFinished();
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX,
                      int minY, int maxY) {
        flingActive = 1;
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        flingActive = 0;
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
