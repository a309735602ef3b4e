/*
 * Shows the selection menu when the note's cursor spans a selection, and dismisses all menus when
 * the cursor is collapsed.
 */
package cn.norvavio.note.edit.action;

/**
 * 根据是否有选区切换菜单显示.
 */
class MenuToggleRunnable implements Runnable {
    final EditActionHandler owner;

    MenuToggleRunnable(EditActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.editor.getNote().getCursor().isCollapsed()) {
            owner.editor.getMenu().dismissAll();
        } else {
            owner.editor.getMenu().showSelectionMenu();
        }
    }
}
