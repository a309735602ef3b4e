package cn.norvavio.note.edit.ui.gesture;

import cn.norvavio.note.edit.blocks.ScrollListener;
import cn.norvavio.note.edit.util.NoteFileUtil;

/**
 * Exposes editor and caret state to the block layouts and the scroll bar.
 */
class EditViewStateAdapter implements ScrollListener {
    final EditTouchController owner;

    EditViewStateAdapter(EditTouchController owner) {
        this.owner = owner;
    }

    @Override
    public boolean isAnimating() {
        return this.owner.cursorHandler.isShowing();
    }

    @Override
    public boolean isTouching() {
        // True while a touch is in progress on the editor.
        return this.owner.editor.isToolbarVisible();
    }

    @Override
    public boolean isScrolling() {
        return !this.owner.editor.isScrollFinished();
    }

    @Override
    public boolean isVisible() {
        return this.owner.editor.isShown();
    }

    public boolean isNoteEmpty() {
        return this.owner.editor.getNote().isBlank();
    }

    public boolean isImageAtCursor() {
        return NoteFileUtil.isSingleImageAtStart(this.owner.editor.getNote());
    }

    /**
     * While editing, the reminder sits just above the bottom tool bar.
     */
    @Override
    public boolean isTopAligned() {
        return this.owner.editor.isKeyboardShowing();
    }

    @Override
    public int getAnchorTop() {
        return this.owner.editor.getRenderBottomWithToolbar();
    }

    /**
     * Height of the visible part of the editor (above the keyboard or panel), so the reminder is
     * pinned to its bottom.
     */
    @Override
    public int getViewHeight() {
        return this.owner.editor.getVisibleRect().getHeight();
    }

    @Override
    public int getScrollTop() {
        return this.owner.editor.getScrollY();
    }

    public int getVisibleTop() {
        return this.owner.editor.getVisibleRect().getTop();
    }
}
