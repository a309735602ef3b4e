package cn.norvavio.note.edit.blocks;

/**
 * Touch and scroll state of the view that shows the note, read by its scroll bar.
 */
public interface ScrollStateProvider {

    /**
     * True while a finger is on the view.
     */
    boolean isTouching();

    /**
     * True while the view is scrolling or flinging.
     */
    boolean isScrolling();
}
