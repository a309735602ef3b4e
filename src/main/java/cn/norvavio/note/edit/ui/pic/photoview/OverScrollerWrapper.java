/*
 * A ScrollerCompat backed by android.widget.OverScroller, which ScrollerCompat.create returns from
 * API 9. Each method forwards to one OverScroller. fling passes overX and overY as the overscroll
 * range, so a fling can run that many pixels past its min and max before springing back.
 */
package cn.norvavio.note.edit.ui.pic.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
class OverScrollerWrapper extends ScrollerCompat {
    private OverScroller scroller;

    public OverScrollerWrapper(Context context) {
        this.scroller = new OverScroller(context);
    }

    @Override
    public void fling(int x, int y, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
        this.scroller.fling(x, y, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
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
