package cn.norvavio.note.edit.ui.gesture;

import cn.norvavio.note.edit.blocks.ScrollListener;

/**
 * Exposes editor and caret state to the scroll bar.
 */
class EditViewStateAdapter implements ScrollListener {
    final EditTouchController owner;

    EditViewStateAdapter(EditTouchController owner) {
        this.owner = owner;
    }

    @Override
    public boolean hasCursorShown() {
        return this.owner.cursorHandler.isShowing();
    }

    @Override
    public boolean hasSelectionMenu() {
        return this.owner.editor.isToolbarVisible();
    }

    @Override
    public boolean isNoteEmpty() {
        return this.owner.editor.isNoteEmpty();
    }

    @Override
    public boolean isImageAtCursor() {
        return this.owner.editor.isImageAtCursor();
    }

    @Override
    public boolean isEditingState() {
        return this.owner.editor.isEditingState();
    }

    @Override
    public int getViewHeight() {
        // Height comes from the render rect, not the whole view.
        return this.owner.editor.getRenderRect().height();
    }

    @Override
    public int getViewScrollY() {
        return this.owner.editor.getScrollY();
    }

    @Override
    public int getVisibleTop() {
        return this.owner.editor.getVisibleRect().getTop();
    }
}
