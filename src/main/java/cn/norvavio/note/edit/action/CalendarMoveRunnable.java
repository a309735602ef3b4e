/*
 * Reloads the note data through the handler once the confirmed move-to-calendar remind has been
 * set.
 */
package cn.norvavio.note.edit.action;

class CalendarMoveRunnable implements Runnable {
    final RemindSetClickListener parent;

    CalendarMoveRunnable(RemindSetClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        this.parent.parent.host.loadNoteData();
    }
}
