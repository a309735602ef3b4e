/*
 * Reloads the note data through the handler after an existing remind is changed in the remind
 * dialog.
 */
package cn.norvavio.note.edit.action;

class RemindSetRunnable implements Runnable {
    final RemindDialogClickListener parent;

    RemindSetRunnable(RemindDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.host.loadNoteData();
    }
}
