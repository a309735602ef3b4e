/*
 * Records the last show or hide request made through ScrollableEditLayout, with its wall-clock
 * time in milliseconds; state is 1 after a show and 0 after a hide.
 */
package cn.norvavio.note.edit.ui;

/**
 * 最后一次键盘操作
 */
public class KeyboardOperate {
    long timestamp;
    int state;
    final ScrollableEditLayout owner;

    public KeyboardOperate(ScrollableEditLayout scrollableEditLayout) {
        this.owner = scrollableEditLayout;
    }

    final void markShowing() {
        timestamp = System.currentTimeMillis();
        state = 1;
    }

    final void markHidden() {
        this.timestamp = System.currentTimeMillis();
        this.state = 0;
    }

    public boolean isShowing() {
        return state == 1;
    }
}
