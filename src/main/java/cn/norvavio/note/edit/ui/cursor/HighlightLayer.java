/*
 * Stores a full-width horizontal band of the view in area as the highlight and paints nothing
 * itself.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.graphics.Canvas;

import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.ui.gesture.CursorLayer;
import cn.norvavio.note.edit.ui.gesture.EditTouchController;
import cn.norvavio.note.edit.ui.gesture.TouchHandler;

/**
 * 高亮显示的区域
 * 这是一个比较简单的处理，没有触摸事件的处理
 */
public class HighlightLayer extends CursorLayer {

    public HighlightLayer(NoteEditView view, TouchHandler handler, EditTouchController controller) {
        super(view, handler, controller);
    }

    /**
     * Asks the controller to hide the cursor and end handle, repaints the old band if any, then
     * sets the new one and repaints the whole view.
     */
    public void setRange(int top, int height) {
        controller.hideCursorAndEndHandle();
        if (!area.isEmpty()) {
            view.invalidate(area.left, area.top, area.right, area.bottom);
        }
        area.set(0, top, view.getWidth(), top + height);
        view.invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 不需要重画
    }

    /**
     * Repaints the old band before emptying it, so its pixels are redrawn without the highlight.
     */
    public void clear() {
        if (!area.isEmpty()) {
            view.invalidate(area.left, area.top, area.right, area.bottom);
        }
        area.setEmpty();
    }

    /**
     * Showing means the band is non-empty; an empty area after clear or before setRange means
     * none.
     */
    public boolean isShowing() {
        return !area.isEmpty();
    }
}
