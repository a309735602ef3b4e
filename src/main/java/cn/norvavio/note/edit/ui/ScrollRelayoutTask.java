/*
 * Requests a layout of the owning view; hideSoftKeyboard posts it with a delay and onLayout
 * cancels it.
 */
package cn.norvavio.note.edit.ui;

class ScrollRelayoutTask implements Runnable {

    final ScrollableEditLayout owner;

    ScrollRelayoutTask(ScrollableEditLayout scrollableEditLayout) {
        this.owner = scrollableEditLayout;
    }

    @Override
    public void run() {
        this.owner.requestLayout();
    }
}
