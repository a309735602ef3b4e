/*
 * Posted by the controller 200 ms after a double tap selects a word; it shows the editor's context
 * menu.
 */
package cn.norvavio.note.edit.ui.gesture;

class ShowMenuRunnable implements Runnable {
    final EditTouchController controller;

    ShowMenuRunnable(EditTouchController owner) {
        this.controller = owner;
    }

    @Override
    public void run() {
        this.controller.editor.getMenu().showContextMenu();
    }
}
