/*
 * Scrolls a NoteEditView so that the caret at a text position is visible. scrollToLocate asks the
 * view's hit locator for the caret box and stretches it down by the caret drag radius.
 * scrollRectIntoView turns the visible area, minus the toolbar height, into scrolled coordinates,
 * and computeScrollOffset returns the dx and dy that bring the box inside, with a bottom margin
 * when it fits. The two static Rects are scratch objects that every call overwrites.
 */
package cn.norvavio.note.edit.util;

import android.content.Context;
import android.graphics.Rect;

import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.core.TextPosition;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.blocks.LayoutMetrics;
import cn.norvavio.note.edit.layout.CaretBounds;

public class CursorScroller {
    static Rect viewRect = new Rect();
    static Rect hitRect = new Rect();
    /**
     * -1 means the margin is not yet computed; the first context passed fixes the pixel margin for
     * all later calls.
     */
    static int cachedMargin = -1;

    private static int getMarginPx(Context context) {
        if (cachedMargin < 0)
            cachedMargin = (int) (24 * ScreenUtil.dpToPx(context));
        return cachedMargin;
    }

    private static final boolean scrollRectIntoView(NoteEditView noteEditView,
                                                    int l, int t, int r, int b, boolean animate, int offset) {
        noteEditView.applyPendingLayout();
        hitRect.set(l, t, r, b);
        noteEditView.copyVisibleRect(viewRect);
        // Takes the toolbar height off the bottom edge, so content in that strip counts as not
        // visible.
        viewRect.bottom -= noteEditView.getToolbarHeight();
        // Offsetting by the scroll position puts the viewport in scrolled coordinates before it is
        // compared with the hit box.
        viewRect.offset(noteEditView.getScrollX(), noteEditView.getScrollY());

        boolean scroll = false;
        int[] delta = computeScrollOffset(noteEditView.getContext(), hitRect, viewRect);
        int dx = delta[0];
        int dy = delta[1];

        if ((dx != 0) || (dy != 0)) {
            if (animate) {
                noteEditView.smoothScrollBy(dx, dy);
            } else
                noteEditView.scrollBy(dx, dy);
            scroll = true;
        }
        return scroll;
    }

    /**
     * Scrolls the view so that the caret at the given position becomes visible.
     */
    public static final boolean scrollToLocate(NoteEditView noteEditView, TextPosition position) {
        boolean scroll = false;
        CaretBounds result = noteEditView.getHitLocate().caretAt(position);
        if (result != null) {
            noteEditView.refreshLayouts();
            // The drag radius is added below the caret so the area under it is scrolled into view
            // too.
            int captionRadius = LayoutMetrics.getCaretDragRadius();
            scroll = scrollRectIntoView(noteEditView, result.left, result.top
                    , result.left, result.top + result.height + captionRadius, true, 0);
        }
        return scroll;
    }

    private static int[] computeScrollOffset(Context context, Rect rect, Rect viewport) {
        int dx = 0, dy = 0;
        int margin = getMarginPx(context);

        // If the box plus the margin cannot fit in the viewport, the margin is dropped so the box
        // alone can still fit.
        if (viewport.height() <= rect.height() + margin + 0) {
            margin = 0;
        }

        // Example with a 48 px margin: viewport 1000..2000, box 1900..1960; 1960 >= 1952, so dy =
        // 1960 - 2000 + 48 = 8, and 1008 does not pass 1900, so 8 stands.
        if (rect.top <= viewport.top + 0) {
            dy = (rect.top - viewport.top) + 0;
        } else if (rect.bottom >= viewport.bottom - margin) {
            dy = rect.bottom - viewport.bottom + margin; //  rect overtops viewport
            if (viewport.top + dy > rect.top) { // scrolling that far would hide the rect's top
                dy = (rect.top - viewport.top) + 0;
            }
        }

        // There is no horizontal margin; a box that touches an edge is scrolled only until it
        // reaches that edge.
        if (rect.left <= viewport.left) {
            dx = rect.left - viewport.left;
        } else if (rect.right >= viewport.right) {
            dx = rect.right - viewport.right;
        }

        return new int[]{dx, dy};
    }
}
