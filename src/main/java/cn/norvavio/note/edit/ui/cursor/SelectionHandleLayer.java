/*
 * Paints the selection rectangles and two teardrop handles from a SelectionBounds and answers hit
 * tests for them. setSelection stores the bounds, recomputes handle positions, touch rectangles
 * and the repaint area, and repaints; deactivate hides everything but keeps the last geometry. The
 * start handle is mirrored horizontally so the two handles point away from each other. When a
 * reminder layout is present, drawing is clipped above its top.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.blocks.RemindLayout;
import cn.norvavio.note.edit.layout.SelectionBounds;
import cn.norvavio.note.edit.ui.gesture.CursorLayer;
import cn.norvavio.note.edit.ui.gesture.EditTouchController;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.ResourceIds;

import java.util.Iterator;

/**
 * 选择框
 */
public class SelectionHandleLayer extends CursorLayer {
    /**
     * Half-width of each handle's touch rectangle; the rectangle extends 1.5 times this below the
     * handle centre.
     */
    private static final int handleWidth = LayoutMetrics.getCaretDragRadius();
    /**
     * Read from the drag-radius dimension in the constructor; it sizes the handle path and the
     * repaint squares around each handle.
     */
    private static int handleRadius;
    /**
     * True between setSelection and deactivate; the draw and hit-test methods check it.
     */
    private boolean active = false;
    private SelectionBounds selection;
    private final SelectionHandle startHandle = new SelectionHandle(this);
    private final SelectionHandle endHandle = new SelectionHandle(this);
    /**
     * Touch rectangles built in updateHandles; they keep their last values while inactive, so the
     * hit tests check active first.
     */
    private final Rect startBounds = new Rect();
    private final Rect endBounds = new Rect();

    /**
     * Receives the canvas clip in onDraw when a reminder layout must be clipped out.
     */
    private Rect clipBounds = new Rect();
    private Path handlePath;

    public SelectionHandleLayer(NoteEditView host, SelectionTouchHandler touchHandler, EditTouchController controller) {
        super(host, touchHandler, controller);

        handleRadius = (int) host.getContext().getResources().getDimension(ResourceIds.note_edit_caret_cursor_drag_radius);
        handlePath = LayoutMetrics.createBulletPath(handleRadius << 1);

        touchHandler.setHandleLayer(this);
        setEnabled(true);
        active = false;
        startHandle.visible = false;
        endHandle.visible = false;
        startHandle.radius = handleRadius;
        endHandle.radius = handleRadius;
        int color = ITheme.getColor(ColorRes.note_edit_selection_handler_color, ITheme.FillingColor.eleven);

        startHandle.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        startHandle.paint.setColor(color);
        startHandle.paint.setStrokeWidth(4);
        startHandle.paint.setStyle(Paint.Style.FILL);
        endHandle.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        endHandle.paint.setColor(color);
        endHandle.paint.setStrokeWidth(4);
        endHandle.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Anchors the path at the caret slot: start draws at startHandle.x plus radius, end at
     * endHandle.x minus radius, both radius above the handle y. Example: start.left=200 and radius
     * 20 give startHandle.x=180, drawn at 200 and flipped leftward by scale(-1, 1).
     */
    private void drawHandle(Canvas canvas, boolean start) {
        int x = start ? this.startHandle.x + this.startHandle.radius : this.endHandle.x - this.endHandle.radius;
        int y = start ? this.startHandle.y : this.endHandle.y;
        y -= start ? this.startHandle.radius : this.endHandle.radius;
        canvas.save();
        canvas.translate(x, y);
        if (start) {
            canvas.scale(-1.0F, 1.0F);
        }
        canvas.drawPath(this.handlePath, start ? this.startHandle.paint : this.endHandle.paint);
        canvas.restore();
    }

    /**
     * Puts each handle's centre half a line spacing plus one radius below its caret bottom.
     * Example: top 300, height 40, lineSpacing 10, radius 20 give y=365; with x=180 and
     * handleWidth 30 the start touch box is (150,345,210,410).
     */
    private void updateHandles() {

        if (selection.start != null) {
            startHandle.x = selection.start.left - startHandle.radius;
            startHandle.y = selection.start.top + selection.start.height + view.getLayouts().getMetrics().lineSpacing / 2 + handleRadius;
            startBounds.set(startHandle.x - SelectionHandleLayer.handleWidth, startHandle.y - startHandle.radius, startHandle.x + SelectionHandleLayer.handleWidth, startHandle.y + SelectionHandleLayer.handleWidth + (SelectionHandleLayer.handleWidth >> 1));
        }
        if (selection.end != null) {
            endHandle.x = selection.end.left + startHandle.radius;
            endHandle.y = selection.end.top + selection.end.height + view.getLayouts().getMetrics().lineSpacing / 2 + handleRadius;
            endBounds.set(endHandle.x - SelectionHandleLayer.handleWidth, endHandle.y - startHandle.radius, endHandle.x + SelectionHandleLayer.handleWidth, endHandle.y + SelectionHandleLayer.handleWidth + (SelectionHandleLayer.handleWidth >> 1));
        }
        // Rebuilt from empty each time, so it covers every selection rectangle, both handle
        // squares and both touch boxes; these are the pixels deactivate and setHandlesVisible
        // repaint.
        area.setEmpty();
        int i;
        int size;
        for (i = 0, size = selection.rects.size(); i < size; i++) {
            area.union(selection.rects.get(i));
        }

        if (selection.start != null) {
            area.union(startHandle.x - handleRadius, startHandle.y - handleRadius, startHandle.x + handleRadius, startHandle.y + handleRadius);
        }
        if (selection.end != null) {
            area.union(endHandle.x - handleRadius, endHandle.y - handleRadius, endHandle.x + handleRadius, endHandle.y + handleRadius);
        }

        area.union(startBounds);
        area.union(endBounds);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is painted in preview mode, while inactive, or for a read-only selection.
        if (!view.isPreviewMode() && this.active && !view.getNote().getSelection().isReadOnly()) {
            int i;
            RemindLayout remind = view.getRemindLayout();
            if (remind != null) {
                canvas.save();
                canvas.getClipBounds(clipBounds);
                // Caps the clip bottom at the reminder's top so selection fill and handles never
                // cover the reminder.
                canvas.clipRect(clipBounds.left, clipBounds.top, clipBounds.right, Math.min(clipBounds.bottom, remind.getBounds().top));
            }
            for (i = 0; i < selection.rects.size(); i++) {
                Rect r = selection.rects.get(i);
                canvas.drawRect(r.left, r.top, r.right, r.bottom, view.getLayouts().getMetrics().getSelectionPaint());
            }
            if (startHandle.visible && selection.start != null) {
                this.drawHandle(canvas, true);
            }
            if (endHandle.visible && selection.end != null) {
                this.drawHandle(canvas, false);
            }
            if (remind != null) {
                canvas.restore();
            }
        }
    }

    /**
     * Asks the controller to hide the caret and image handle first, and repaints the whole view
     * because the old selection may lie outside the new area; it leaves handle visibility to
     * setHandlesVisible.
     */
    public void setSelection(SelectionBounds selection) {
        controller.hideCursorAndImageHandle();
        this.active = true;
        this.selection = selection;
        this.updateHandles();
        this.view.invalidate();
    }

    /**
     * Repaints only the current area, and only when asked; extendSelection passes false because
     * setSelection repaints right after.
     */
    public void setHandlesVisible(boolean visible, boolean invalidate) {
        this.startHandle.visible = visible;
        this.endHandle.visible = visible;
        if (invalidate) {
            this.view.invalidate(area.left, area.top, area.right, area.bottom);
        }

    }

    public boolean isStartHandleTouched(int x, int y) {
        return !this.active ? false : this.startBounds.contains(x, y);
    }

    public int getHandleRadius(boolean start) {
        return start ? this.startHandle.radius : this.endHandle.radius;
    }

    public boolean isEndHandleTouched(int x, int y) {
        return !this.active ? false : this.endBounds.contains(x, y);
    }

    /**
     * Returns the handle tip, one radius above the centre, which is the caret bottom plus half a
     * line spacing; in the example above it is 345.
     */
    public int getHandleY(boolean start) {
        return start ? this.startHandle.y - this.startHandle.radius : this.endHandle.y - this.endHandle.radius;
    }

    /**
     * Compares the distance to the start box's centre with the distance to the end box's centre.
     */
    public boolean isStartHandleCloser(int x, int y) {
        // Only x is used, and a tie returns false.
        return Math.abs(x - this.startBounds.centerX()) < Math.abs(x - this.endBounds.centerX());
    }

    public boolean isActive() {
        return this.active;
    }

    /**
     * True when any selection rectangle holds the point; false while inactive or when there are no
     * rectangles.
     */
    public boolean isInSelection(int x, int y) {
        if (!this.active) {
            return false;
        } else {
            Iterator<Rect> iterator = this.selection.rects.iterator();

            do {
                if (!iterator.hasNext()) {
                    return false;
                }
            } while (!iterator.next().contains(x, y));

            return true;
        }
    }

    /**
     * Keeps selection and area so the old area can be repainted and the next setSelection can
     * replace it.
     */
    public void deactivate() {
        if (this.active) {
            this.active = false;
            this.startHandle.visible = false;
            this.endHandle.visible = false;
            this.view.invalidate(this.area.left, this.area.top, this.area.right, this.area.bottom);
        }

    }
}
