/*
 * Delayed redraw posted by ScrollBar.scheduleHide, letting drawScrollBar drop the thumb after its
 * window.
 */
package cn.norvavio.note.edit.ui;

class ScrollBarInvalidateTask implements Runnable {
    final ScrollBar owner;

    ScrollBarInvalidateTask(ScrollBar scrollBar) {
        this.owner = scrollBar;
    }

    @Override
    public void run() {
        this.owner.scrollView.invalidate();
    }
}
