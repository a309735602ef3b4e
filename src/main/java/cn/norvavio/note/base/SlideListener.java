package cn.norvavio.note.base;

/**
 * Lets a caller ask whether scrolling is in progress, and receive a float on each scroll.
 */
public interface SlideListener {
    boolean isScrolling();

    void onScroll(float value);
}
