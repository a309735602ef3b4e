package cn.norvavio.note.edit.share;

import cn.norvavio.note.edit.blocks.ScrollListener;

/**
 * Reports the preview's scroll position to the block layer and its scroll bar; the preview never
 * animates a cursor, is never touched for selection and never edits.
 */
class PreviewScrollState implements ScrollListener {
    final KPreviewView view;

    PreviewScrollState(KPreviewView view) {
        this.view = view;
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public boolean isTouching() {
        return false;
    }

    @Override
    public boolean isScrolling() {
        return !view.isScrollFinished();
    }

    @Override
    public boolean isVisible() {
        return view.isShown();
    }

    @Override
    public boolean isTopAligned() {
        return false;
    }

    @Override
    public int getAnchorTop() {
        // The bottom of the content comes from the render rect, so it stays correct only while
        // that rect covers the whole note.
        return view.getRenderRect().height();
    }

    @Override
    public int getScrollTop() {
        return view.getScrollY();
    }

    @Override
    public int getViewHeight() {
        return view.getVisibleRect().getHeight();
    }
}
