/*
 * Shared base for the editor's popup menus. It wraps a PopupWindow, builds each subclass's content
 * lazily, and places the popup near the caret or the selection. show asks the subclass for its
 * view once, calls the refresh hook, and then uses computePopupPosition. That method turns the
 * editor-local anchor from computeAnchorRect into window coordinates, prefers a spot above the
 * anchor, and falls back to below it or to the top boundary. dismiss stamps lastDismissTime, which
 * TextMenu and SelectionMenu read to hold off reopening.
 */
package cn.norvavio.note.edit.ui.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.util.ColorUtil;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.core.Selection2;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.layout.CaretBounds;
import cn.norvavio.note.edit.layout.PositionMapper;
import cn.norvavio.note.edit.layout.SelectionBounds;
import cn.norvavio.note.edit.ui.VisibleArea;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.DrawableRes;

public abstract class PopupMenuBase {

    /**
     * Stays null until the first show; the refresh methods of subclasses rely on show having set
     * it before they run.
     */
    View contentView;
    Context context;
    PopupWindow popupWindow;
    NoteEditView editor;

    /**
     * Wall-clock time of the last dismiss of a showing window; it starts at 0, so any time-based
     * check passes before the first close.
     */
    long lastDismissTime = 0;

    /**
     * Output holders for computeAnchorRect, reused on every show; a failed computation leaves the
     * previous values in them.
     */
    Point anchorPoint = new Point();
    Rect anchorRect = new Rect();

    public PopupMenuBase(Context ctx, NoteEditView view) {
        context = ctx;
        editor = view;

        // A non-null background drawable together with outside touchable lets the window see
        // touches outside its bounds, which TouchListener turns into a dismiss.
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchInterceptor(new TouchListener(this));
        popupWindow.setOnDismissListener(new DismissListener(this));
    }

    abstract View createContentView();

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * 关闭弹出框
     */
    public void dismiss() {
        // Returns early when already closed, so lastDismissTime records only real closes and
        // repeated calls are harmless.
        if (!popupWindow.isShowing()) {
            return;
        }
        lastDismissTime = System.currentTimeMillis();
        popupWindow.dismiss();
    }

    /**
     * 更新弹出菜单（必要的话）
     */
    protected void refresh() {
    }

    /**
     * 显示弹出框
     */
    public void show() {
        // Content is created and attached once; later shows reuse the same view, so bindViews runs
        // only once per menu.
        if (contentView == null) {
            contentView = createContentView();
            popupWindow.setContentView(contentView);
        }

        // refresh runs before measuring, so items it sets to GONE are not counted in the size used
        // for placement.
        refresh();
        Point place = computePopupPosition();
        // The point computed below is already in window coordinates, so NO_GRAVITY places it as
        // is.
        popupWindow.showAtLocation(editor, Gravity.NO_GRAVITY, place.x, place.y);
    }

    /**
     * 获得当前弹出框位置
     */
    private Point computePopupPosition() {
        // The boolean result is ignored here; when computeAnchorRect fails, the anchor from the
        // previous call is used, which is all zeros before any success.
        computeAnchorRect(anchorPoint, anchorRect);
        int x = anchorPoint.x;
        int y = anchorPoint.y;

        // 设置为wrap_content, 以测量弹出框真实大小
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] parentLocation = new int[2];
        editor.copyLocationInWindow(parentLocation);

        // 弹出框位置
        x += parentLocation[0];
        y += parentLocation[1];

        // 测量弹出框大小
        int distanceHeight = 0;
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 3 extra pixels are part of the width used for horizontal centering, for the
        // right-edge clamp and for the width set below.
        int popupWidth = contentView.getMeasuredWidth() + 3;
        int popupHeight = contentView.getMeasuredHeight();

        // 限定弹出框绘制区域
        int top = getTopBoundary();
        // Keeps the popup at least 1 px away from the left screen edge.
        int left = 1;
        int screenWidth = ScreenUtil.getScreenWidth(context);
        // Centers the popup on the anchor: an anchor x of 300 and a width of 200 give 200, while
        // an anchor x of 50 gives -50, which is clamped to 1.
        int xPos = Math.max(x - popupWidth / 2, left);
        // The first choice puts the popup's bottom on the anchor y; distanceHeight is 0, so no
        // extra gap is left.
        int yPos = y - popupHeight - distanceHeight;

        // If placing the popup above would reach the top boundary, it goes below the anchor
        // instead. Example: anchorRect bottom 400 and lineSpacing 40 give 460; with scrollY 100
        // and an editor top of 80 this becomes 440. Any result still at or above the top boundary
        // is pinned to that boundary.
        if (yPos <= top) {
            float lineHeight = 1.5F * editor.getLayouts().getMetrics().lineSpacing;
            float nextY = anchorRect.bottom + distanceHeight + lineHeight;
            yPos = (int) nextY - editor.getScrollY() + parentLocation[1];
            if (yPos <= top) {
                yPos = top;
            }
        }

        // The editor's visible area is shifted into window coordinates with the same offset as the
        // anchor.
        Rect visibleRect = new Rect();
        VisibleArea area = editor.getVisibleRect();
        visibleRect.set(area.getLeft(), area.getTop(), area.getRight(), area.getBottom());
        visibleRect.offset(parentLocation[0], parentLocation[1]);

        // 超出可见区域底部时，放到顶部边界
        int bottom = visibleRect.bottom;
        // A popup that would run past the visible bottom is moved to the top boundary, even if it
        // then covers the anchor.
        if (yPos + popupHeight > bottom) {
            yPos = top;
        }

        // 弹出框位置越出右边界，则强制坐到屏幕
        int actualWidth = popupWidth;
        // Right-edge clamp: with a screen width of 1080 and a popup width of 300, an xPos of 900
        // becomes 779; xPos never goes below 1.
        if (xPos + actualWidth > screenWidth) {
            xPos = Math.max(screenWidth - actualWidth - 1, 1);
        }

        // 屏幕宽高比较的宽的值
        int actualScreenWidth = Math.min(actualWidth, screenWidth);
        // A popup narrower than the screen gets its measured width fixed on the window; one at
        // least as wide as the screen keeps WRAP_CONTENT.
        if (actualScreenWidth > 0 && actualScreenWidth != screenWidth) {
            popupWindow.setWidth(actualScreenWidth);
        }

        Point place = new Point();
        place.set(xPos, yPos);

        return place;
    }

    /**
     * Fills outRect with the caret or selection bounds in content coordinates. It fills outAnchor
     * with a point 30 px above the top center of that rect, in view coordinates, clamped into the
     * render rect. It returns false, leaving both outputs untouched, when the mapper has no bounds
     * for the selection.
     */
    protected boolean computeAnchorRect(Point outAnchor, Rect outRect) {
        Selection2 selection = editor.getNote().getSelection();
        PositionMapper map = editor.getHitLocate();

        int boundWidth = editor.getRenderRect().width();
        int boundHeight = editor.getRenderRect().height();
        int scrollX = editor.getScrollX();
        int scrollY = editor.getScrollY();

        if (!selection.isCollapsed()) {
            SelectionBounds start = map.selectionBounds(selection.getStart(), selection.getEnd());
            if (start == null) {
                return false;
            }

            CaretBounds startCB = start.start;
            CaretBounds endCB = start.end;
            boolean hasStart = startCB != null;
            boolean hasEnd = endCB != null;
            if (!hasStart && !hasEnd) {
                return false;
            }

            CaretBounds left;
            CaretBounds right;
            // When only one end of the selection has caret bounds, the rect collapses onto that
            // end.
            if (hasStart && !hasEnd) {
                left = startCB;
                right = startCB;
            } else if (hasEnd && !hasStart) {
                left = endCB;
                right = endCB;
            } else {
                left = startCB;
                right = endCB;
            }

            // Both ends are on one line when their top and height match, and the rect then runs
            // from the start caret to the end caret. Otherwise it spans the full render width,
            // from the first caret's top to the bottom of the last caret.
            if (left.top == right.top && left.height == right.height) {
                outRect.set(left.left, left.top, right.left, left.top + left.height);
            } else {
                outRect.set(0, left.top, boundWidth, right.top + right.height);
            }
        } else {
            CaretBounds caretBounds = map.caretAt(selection.getStart());
            if (caretBounds == null) {
                return false;
            }

            // A caret gives a zero-width rect at its left edge with the caret's height.
            outRect.set(caretBounds.left, caretBounds.top, caretBounds.left, caretBounds.top + caretBounds.height);
        }

        // The bottom is extended by the caret drag radius, so the position below the anchor used
        // by computePopupPosition leaves that much extra room.
        outRect.bottom += LayoutMetrics.getCaretDragRadius();

        // Example: centerX 500, scrollX 0, top 200 and scrollY 150 give the anchor (500, 20); a
        // top of 160 would give -20, which is clamped to 0.
        float centerX = Math.max(0, outRect.centerX() - scrollX);
        float topY = Math.max(0, outRect.top - 30 - scrollY);
        outAnchor.set((int) Math.min(boundWidth, centerX), (int) Math.min(boundHeight, topY));
        return true;
    }

    /**
     * Returns the top of the visible area plus 2 px, moved into window coordinates by the editor's
     * window offset.
     */
    private int getTopBoundary() {
        int visibleTop = getVisibleTop() + 2;
        int[] location = new int[2];
        editor.copyLocationInWindow(location);
        return visibleTop + location[1];
    }

    private int getVisibleTop() {
        VisibleArea structure = editor.getVisibleRect();
        return structure.getTop();
    }

    /**
     * Builds a two-state tint: pressed uses ColorUtil's pressed variant of the theme color, and
     * every other state uses the base color. ColorStateList picks the first state set that matches
     * and an empty set matches any state, so the empty set must stay last.
     */
    protected void applyItemBackground(View item) {
        int color = ITheme.getFillingColor(ColorRes.note_edit_context_bar_item, ITheme.FillingColor.twelve);
        int colorPressed = ColorUtil.getPressedColor(color);
        int[] colors = new int[]{
                colorPressed,
                color
        };
        int[][] states = new int[2][];
        states[0] = new int[]{
                android.R.attr.state_pressed,
        };
        states[1] = new int[]{
        };
        ColorStateList csList = new ColorStateList(states, colors);
        // The selector drawable is tinted with this list and becomes the item's background.
        Drawable dw = context.getResources().getDrawable(DrawableRes.note_edit_context_op_bar_item_selector);
        DrawableCompat.setTintList(dw, csList);
        item.setBackgroundDrawable(dw);
    }

    protected void applyTextColor(TextView textView) {
        // Every item's text uses the same theme text color, with no separate pressed color.
        int color = ITheme.getTextColor(ColorRes.note_edit_default_text_color, ITheme.TxtColor.one);
        textView.setTextColor(color);
    }

    protected void applyPopBackground(View item) {
        // The same themed drawable serves as the background of the whole popup content.
        Drawable drawable = ITheme.getFillingDrawable(
                DrawableRes.note_edit_pop_bg_black,
                ITheme.FillingColor.five);
        item.setBackgroundDrawable(drawable);
    }

    //修改分割线颜色
    protected void applyDividerColor(View divider) {
        int color = ITheme.getFillingColor(ColorRes.note_edit_context_bar_divider_color, ITheme.FillingColor.three);
        divider.setBackgroundColor(color);
    }

}
