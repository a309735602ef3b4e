/*
 * While the caret is visible, this flips the line's visibility, repaints only the caret area and
 * posts itself again after 500 ms, so hiding the caret ends the chain.
 */
package cn.norvavio.note.edit.ui.cursor;

/**
 * Holds the CaretLayer whose line, area, view and blinkTask fields it reads on each run.
 */
class CaretBlinkTask implements Runnable {
    final CaretLayer caret;

    CaretBlinkTask(CaretLayer caret) {
        this.caret = caret;
    }

    @Override
    public void run() {
        if (this.caret.visible) {
            this.caret.line.visible = !this.caret.line.visible;
            this.caret.view.invalidate(this.caret.area.left, this.caret.area.top, this.caret.area.right, this.caret.area.bottom);
            this.caret.view.postDelayed(this.caret.blinkTask, 500);
        }

    }
}
