/*
 * Reloads the note data through the handler once the remind has been cleared from the remind
 * dialog.
 */
package cn.norvavio.note.edit.action;

class CalendarRemoveRunnable implements Runnable {
    final RemindDialogClickListener parent;

    CalendarRemoveRunnable(RemindDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.host.loadNoteData();
    }
}
