/*
 * Decides whether a vertical drag near the top or bottom of the editor's render area should
 * auto-scroll, and by how many signed pixels per step. The controller passes each drag point to
 * updateDrag, which stores the last x, y and step and sets the scrolling flag. On each ready frame
 * the controller scrolls by that step and moves y forward with setLastY. The distances are dp
 * values, scaled by the screen density once when the class loads.
 */
package cn.norvavio.note.edit.ui.gesture;

import android.support.v4.view.ViewCompat;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.edit.NoteEditView;

public class EdgeScroller {
    /**
     * With density 2 these give a 40 px fast zone, a 140 px edge band, and steps of 12 px and 4
     * px.
     */
    private static final int triggerMarginPx = (int) (20f * ScreenUtil.density(AppContext.getContext()));
    private static final int maxRangePx = (int) (70f * ScreenUtil.density(AppContext.getContext()));
    private static final int stepFastPx = (int) (6f * ScreenUtil.density(AppContext.getContext()));
    private static final int stepSlowPx = (int) (2f * ScreenUtil.density(AppContext.getContext()));
    private boolean scrolling;
    private int lastX;
    private int lastY;
    private int lastStep;
    private final NoteEditView editor;

    public EdgeScroller(NoteEditView editor) {
        this.editor = editor;
    }

    public void setLastY(int y) {
        this.lastY = y;
    }

    public void updateDrag(int x, int y) {
        // a mostly horizontal drag stops the auto-scroll
        if (Math.abs(lastY - y) < Math.abs(lastX - x)) {
            stopScrolling();
            return;
        }

        this.lastX = x;
        int moveUpRange = y - this.editor.getRenderBottom();
        int moveDownBottomRange = y - this.editor.getRenderTop();
        // Scrolling stops in the middle band, meaning more than maxRangePx below the top and more
        // than maxRangePx above the bottom. Example with top 0 and bottom 1000: y 500 gives 500
        // and -500, so the scroller stops.
        if (moveDownBottomRange > maxRangePx && moveUpRange < -maxRangePx) {
            stopScrolling();
            return;
        }

        // Near the bottom the step is positive and near the top it is negative. When a short view
        // puts y in both bands, the bottom wins. With the numbers above, y 900 gives -100 and a
        // slow step of +4, y 970 gives -30 and a fast step of +12, and y 10 gives -12.
        boolean isMoveUp = moveUpRange >= -maxRangePx;
        int newStepY;
        if (isMoveUp) {
            if (moveUpRange > -triggerMarginPx) {
                newStepY = stepFastPx;
            } else {
                newStepY = stepSlowPx;
            }
        } else {
            int step = stepSlowPx;
            if (moveDownBottomRange < triggerMarginPx) {
                step = stepFastPx;
            }
            newStepY = -step;
        }
        this.lastStep = newStepY;
        this.lastY = y;
        // Only the first accepted step posts an animation-frame invalidate. A step the editor
        // can't take ends the scroll.
        if (this.editor.canScrollBy(x, newStepY)) {
            if (!scrolling) {
                ViewCompat.postInvalidateOnAnimation(editor);
            }
            scrolling = true;
        } else {
            stopScrolling();
        }
    }

    public boolean isScrolling() {
        return this.scrolling;
    }

    public int getLastX() {
        return this.lastX;
    }

    public int getLastY() {
        return this.lastY;
    }

    public int getLastStep() {
        return this.lastStep;
    }

    public void stopScrolling() {
        this.scrolling = false;
    }
}
