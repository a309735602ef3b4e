/*
 * Posted by appendParagraphIfAtEnd after the cursor moves to the end of the last paragraph; it
 * shows the soft keyboard.
 */
package cn.norvavio.note.edit.ui.gesture;

class ShowSelectionRunnable implements Runnable {
    final EditTouchController controller;

    ShowSelectionRunnable(EditTouchController owner) {
        this.controller = owner;
    }

    @Override
    public void run() {
        this.controller.editor.showSoftKeyboard(true, null);
    }
}
