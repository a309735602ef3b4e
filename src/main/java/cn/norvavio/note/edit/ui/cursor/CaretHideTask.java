/*
 * Once its delay ends, hides only the caret's drag handle, leaving the blinking line, and repaints
 * the caret area, if the caret is still visible.
 */
package cn.norvavio.note.edit.ui.cursor;

class CaretHideTask implements Runnable {
    final CaretLayer caret;

    CaretHideTask(CaretLayer caret) {
        this.caret = caret;
    }

    @Override
    public void run() {
        if (this.caret.visible) {
            this.caret.handle.visible = false;
            this.caret.view.invalidate(this.caret.area.left, this.caret.area.top, this.caret.area.right, this.caret.area.bottom);
        }

    }
}
