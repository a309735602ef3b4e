/*
 * Runs 200 ms after a word is selected: it shows the selection menu when the cursor spans text,
 * and dismisses every menu when the cursor is collapsed.
 */
package cn.norvavio.note.edit.action;

class CursorMenuRunnable implements Runnable {
    final EditActionHandler host;

    CursorMenuRunnable(EditActionHandler client) {
        this.host = client;
    }

    @Override
    public void run() {
        if (this.host.editor.getNote().getCursor().isCollapsed()) {
            this.host.editor.getMenu().dismissAll();
        } else {
            this.host.editor.getMenu().showSelectionMenu();
        }
    }
}
