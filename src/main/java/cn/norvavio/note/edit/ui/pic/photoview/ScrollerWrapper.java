/*
 * A ScrollerCompat backed by android.widget.Scroller for API levels below 9. Every call forwards
 * to one Scroller.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.content.Context;
import android.widget.Scroller;

class ScrollerWrapper extends ScrollerCompat {
    private Scroller scroller;

    public ScrollerWrapper(Context context) {
        this.scroller = new Scroller(context);
    }

    @Override
    public void fling(int x, int y, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        // Scroller has no overscroll, so overX and overY are dropped and a fling stops exactly at
        // its min and max bounds.
        this.scroller.fling(x, y, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void forceFinished(boolean finished) {
        this.scroller.forceFinished(finished);
    }

    @Override
    public boolean computeScrollOffset() {
        return this.scroller.computeScrollOffset();
    }

    @Override
    public int getCurrX() {
        return this.scroller.getCurrX();
    }

    @Override
    public int getCurrY() {
        return this.scroller.getCurrY();
    }
}
