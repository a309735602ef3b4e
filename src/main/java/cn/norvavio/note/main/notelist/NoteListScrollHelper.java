/*
 * Lets the main screen's slide gesture drive the note list title bar. Drag deltas and drag ends
 * are forwarded to the title bar, and its collapsed and expanded states are reported back to the
 * gesture.
 */
package cn.norvavio.note.main.notelist;

import android.support.v7.widget.LinearLayoutManager;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.main.NoteListSlideCallback;

class NoteListScrollHelper implements NoteListSlideCallback {
    final NoteListFragment fragment;

    NoteListScrollHelper(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDrag(float delta) {
        fragment.titleBar.onDrag(delta);
    }

    @Override
    public boolean canDrag() {
        // Dragging is allowed when the list is empty, or when the first completely visible item is
        // at position 0 or none at all (-1), which means the list is at its top.
        if (fragment.adapter.getContentCount() != 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager)fragment.recyclerView.getLayoutManager();
            return layoutManager.findFirstCompletelyVisibleItemPosition() <= 0;
        } else {
            return true;
        }
    }

    @Override
    public boolean isTouchInside(float x, float y) {
        // Fills the fragment's shared tempRect with the title bar's visible rect in its own
        // coordinates, then tests the touch point against it.
        fragment.titleBar.getLocalVisibleRect(fragment.tempRect);
        boolean insideTitleBar = fragment.tempRect.contains((int)x, (int)y);
        boolean darkTheme = ITheme.isDarkTheme();
        // A touch qualifies only outside the title bar, in a non-dark theme, and when the fragment
        // would show search.
        return !insideTitleBar && !darkTheme && fragment.shouldShowSearch();
    }

    @Override
    public boolean isCollapsed() {
        return fragment.titleBar.isCollapsed();
    }

    @Override
    public boolean isExpanded() {
        return fragment.titleBar.isExpanded();
    }

    @Override
    public void onDragEnd() {
        fragment.titleBar.onDragEnd();
    }
}
