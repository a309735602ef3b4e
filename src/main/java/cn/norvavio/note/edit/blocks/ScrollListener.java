package cn.norvavio.note.edit.blocks;

/**
 * View state that the block layouts read while laying out and drawing: where the reminder goes,
 * whether an image may be decoded now, and whether the title placeholder is shown. The view's
 * scroll bar reads the same object through ScrollStateProvider.
 */
public interface ScrollListener extends ScrollStateProvider {

    /**
     * True when the reminder sits just above the anchor rather than at the bottom of the viewport.
     */
    boolean isTopAligned();

    /**
     * Top of the anchor that a top-aligned reminder sits above.
     */
    int getAnchorTop();

    /**
     * Scroll position of the view, the top of the viewport in content coordinates.
     */
    int getScrollTop();

    /**
     * Height of the viewport.
     */
    int getViewHeight();

    /**
     * True while the cursor on the first paragraph is being shown, so the empty title placeholder
     * is left out.
     */
    boolean isAnimating();

    /**
     * True while the view is shown, so images may be decoded on the drawing thread.
     */
    boolean isVisible();
}
