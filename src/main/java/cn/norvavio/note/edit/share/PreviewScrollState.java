package cn.norvavio.note.edit.share;

import cn.norvavio.note.edit.blocks.ScrollListener;

/**
 * Reports the preview's scroll position to the block layer; the preview never zooms, selects or
 * edits.
 */
class PreviewScrollState implements ScrollListener {
    final KPreviewView view;

    PreviewScrollState(KPreviewView view) {
        this.view = view;
    }

    @Override
    public boolean isZoomed() {
        return false;
    }

    @Override
    public boolean isSelecting() {
        return false;
    }

    @Override
    public boolean isScrolling() {
        return view.isScrolling();
    }

    @Override
    public boolean isFlinging() {
        return view.isFlinging();
    }

    @Override
    public boolean isEditing() {
        return false;
    }

    @Override
    public int getContentHeight() {
        // Content height comes from the render rect, so it stays correct only while that rect
        // covers the whole note.
        return view.getRenderRect().height();
    }

    @Override
    public int getScrollOffset() {
        return view.getScrollY();
    }

    @Override
    public int getViewportHeight() {
        return view.getVisibleRect().getHeight();
    }
}
