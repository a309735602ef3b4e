/*
 * ScrollableEditLayout.computeScroll calls onScrollReady only when isScrollReady returns true.
 */
package cn.norvavio.note.edit.ui;

public interface ScrollListener {
    boolean isScrollReady();
    void onScrollReady();
}
