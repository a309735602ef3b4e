/*
 * Draws the text caret as a blinking vertical line with an optional teardrop drag handle, and
 * keeps the screen rectangle used for partial repaints and handle hit tests. show stores the line
 * and handle geometry, recomputes that rectangle and starts the 500 ms blink chain; both public
 * show methods cancel the pending blink first so only one chain runs. startHideTimer lets
 * CaretHideTask drop the handle after 3 s, and hide clears everything and marks the coordinates
 * -1. onDraw paints only outside preview mode, with a writable selection, without a single leading
 * image, and while the keyboard is showing.
 */
package cn.norvavio.note.edit.ui.cursor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import cn.norvavio.note.base.AppLog;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.ui.gesture.CursorLayer;
import cn.norvavio.note.edit.ui.gesture.EditTouchController;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.ResourceIds;

public class CaretLayer extends CursorLayer {

    /**
     * Read from a dimension resource when the class is first loaded, so the LayoutMetrics context
     * must exist by then; it sets both the handle path size and handle.height.
     */
    private static final int dragRadius = (int) LayoutMetrics.getContext().getResources().getDimension(ResourceIds.note_edit_caret_cursor_drag_radius);
    /**
     * Half-width of the handle's touch rectangle, which updateBounds builds around the handle.
     */
    private static final int caretDragRadius = LayoutMetrics.getCaretDragRadius();

    /**
     * Copied from the line on every onDraw, so the getters report the last drawn position, or -1
     * after hide.
     */
    protected int caretX;
    protected int caretY;
    private String logTag = "";
    final CaretLine line = new CaretLine(this);
    final CaretDragHandle handle = new CaretDragHandle(this);
    /**
     * Overall shown flag; the blink and hide tasks check it, so their pending runs do nothing
     * after hide.
     */
    boolean visible = false;

    /**
     * Touch rectangle of the handle, tested by isHandleHit and merged into area.
     */
    private final Rect bounds = new Rect();
    /**
     * Built with a diameter of twice dragRadius; drawHandle rotates it 45 degrees under the line.
     */
    private Path handlePath = LayoutMetrics.createBulletPath(dragRadius << 1);

    final Runnable blinkTask = new CaretBlinkTask(this);
    private final Runnable hideTask = new CaretHideTask(this);

    public CaretLayer(NoteEditView view, CaretTouchHandler touchHandler, EditTouchController controller) {
        super(view, touchHandler, controller);

        touchHandler.setCaret(this);
        setEnabled(true);
        line.visible = false;
        handle.visible = false;

        int color = ITheme.getColor(ColorRes.note_edit_selection_handler_color, ITheme.FillingColor.eleven);

        line.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        line.paint.setColor(color);

        // updateBounds halves this width, giving 2 pixels of padding on each side of the line.
        line.paint.setStrokeWidth(4);
        line.paint.setStyle(Paint.Style.STROKE);
        handle.paint.setStyle(Paint.Style.FILL);
        handle.paint.setAntiAlias(true);
        handle.paint.setColor(color);
        handle.height = dragRadius;
    }

    /**
     * Rebuilds area from the line and handle and bounds from the handle alone. Example: stroke 4
     * gives half-width 2, handle.height 20 gives wline 20; with x=100, y=200, line height 50 the
     * area is (79,199,120,290). handle.y=270 and caretDragRadius 30 give bounds (70,250,130,315),
     * and the union is (70,199,130,315).
     */
    private void updateBounds(int x, int y) {
        int hspace = (int) Math.ceil(line.paint.getStrokeWidth());
        // Widths under 1, such as a zero hairline, still get 1 pixel; other widths use half.
        hspace = (hspace < 1) ? 1 : (hspace >> 1);

        int wline = Math.max(hspace, handle.height);
        int xleft = x - wline - 1;
        int ytop = y - 1;
        int ybottom = ytop + line.height + (handle.height << 1) + 1;
        int right = xleft + (wline << 1);
        area.set(xleft, ytop, right + 1, ybottom);

        int handleLeft = x - 4;
        int handleTop = y - 4 + line.height + 4;
        // These use handle.x and handle.y, so show must set the handle fields before calling this
        // method.
        xleft = handle.x - caretDragRadius;
        ytop = handle.y - handle.height;
        int xright = handle.x + caretDragRadius;
        int ybottom2 = handle.y + caretDragRadius + (caretDragRadius >> 1);
        bounds.set(xleft, ytop, xright, ybottom2);
        area.union(bounds);
        AppLog.warning(logTag, "CaretView setRect [" + area.toString() + "]");
    }

    /**
     * Sets the line, then the handle (its y puts the handle's top at the line's bottom), then the
     * bounds that depend on both. It repaints the whole view because the old caret may sit
     * elsewhere.
     */
    private void show(int x, int y, int height, boolean hasHandle) {
        visible = true;
        line.visible = true;
        line.x = x;
        line.y = y;
        line.height = height;
        handle.visible = hasHandle;
        handle.x = x;
        handle.y = y + line.height + handle.height;
        updateBounds(x, y);
        view.invalidate();
        // The first blink comes 500 ms later and hides the line; later ones alternate.
        view.postDelayed(blinkTask, 500);
    }

    /**
     * The translate point is handle.y minus handle.height, which is the bottom of the caret line,
     * so the rotated shape hangs from the caret.
     */
    private void drawHandle(Canvas canvas) {
        canvas.save();
        canvas.translate(handle.x, handle.y - handle.height);
        canvas.rotate(45.0F);
        canvas.drawPath(handlePath, handle.paint);
        canvas.restore();
    }

    /**
     * Keeps the current handle visibility and any pending hide timer; only the position and height
     * change.
     */
    public void showOrUpdate(int x, int y, int height) {
        AppLog.warning(logTag, "CaretView showOrUpdate [" + x + ", " + y + "]");
        controller.hideImageAndStartHandles();
        // Drops the pending blink so the one posted by show is the only self-reposting chain; two
        // chains would toggle the line twice per period.
        view.removeCallbacks(blinkTask);
        show(x, y, height, handle.visible);
    }

    /**
     * Also cancels the hide timer, so an older timer cannot hide the newly shown handle early.
     */
    public void showOrUpdateHandle(int x, int y, int height, boolean hasHandle) {
        AppLog.warning(logTag, "CaretView showOrUpdate [" + x + ", " + y + "]");
        controller.hideImageAndStartHandles();
        view.removeCallbacks(blinkTask);
        view.removeCallbacks(hideTask);
        show(x, y, height, hasHandle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (!this.view.isPreviewMode()) {
            // Captured before the visibility checks, so the position is recorded even when nothing
            // is painted.
            this.caretX = this.line.x;
            this.caretY = this.line.y;
            if (!this.view.getNote().getSelection().isReadOnly() && !NoteFileUtil.isSingleImageAtStart(this.view.getNote()) && this.view.isKeyboardShowing()) {
                if (this.line.visible) {
                    canvas.drawLine((float) this.line.x, (float) this.line.y, (float) this.line.x, (float) (this.line.y + this.line.height), this.line.paint);
                }

                if (this.handle.visible) {
                    this.drawHandle(canvas);
                }
            }
        }
    }

    /**
     * Uses the bounds from the last updateBounds and is false whenever the caret or its handle is
     * hidden.
     */
    public boolean isHandleHit(int x, int y) {
        return this.visible && this.handle.visible && this.bounds.contains(x, y);
    }

    public int getHandleRadius() {
        return this.handle.height;
    }

    /**
     * Equals the caret line's bottom, line.y plus line.height, because show placed handle.y one
     * handle height below it.
     */
    public int getHandleTop() {
        return this.handle.y - this.handle.height;
    }

    public boolean isShowing() {
        return this.visible;
    }

    public int getCaretX() {
        return this.caretX;
    }

    public int getCaretY() {
        return this.caretY;
    }

    /**
     * Schedules nothing when the handle is hidden; CaretTouchHandler calls this on finger up.
     */
    public void startHideTimer() {
        if (this.handle.visible) {
            this.view.postDelayed(this.hideTask, 3000);
        }

    }

    public void cancelHideTimer() {
        this.view.removeCallbacks(this.hideTask);
    }

    /**
     * Repaints the old area before clearing state, and resets the coordinates to -1 so getCaretX
     * and getCaretY show there is no caret.
     */
    public void hide() {
        if (this.visible) {
            AppLog.warning(this.logTag, "CaretView hide");
            this.visible = false;
            this.view.removeCallbacks(this.blinkTask);
            this.view.removeCallbacks(this.hideTask);
            this.line.visible = false;
            this.handle.visible = false;
            this.view.invalidate(this.area.left, this.area.top, this.area.right, this.area.bottom);
            this.line.x = -1;
            this.line.y = -1;
            this.caretY = -1;
            this.caretX = -1;
        }

    }
}
