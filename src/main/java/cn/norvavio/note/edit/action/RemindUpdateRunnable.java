/*
 * Applies a fetched remind to the editor, then runs the waiting callback.
 */
package cn.norvavio.note.edit.action;

class RemindUpdateRunnable implements Runnable {
    final RemindCallback parent;
    final Object callback;

    RemindUpdateRunnable(RemindCallback parent, Object callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The result must be a long[] holding the time at index 0 and the type at index 1; the
        // type is narrowed to int.
        long remindTime = ((long[]) this.callback)[0];
        int remindType = Long.valueOf(((long[]) this.callback)[1]).intValue();
        // setRemind is called only when the time or type differs, and with false where the dialog
        // listeners pass true.
        if (!(remindTime == this.parent.host.editor.getRemindTime() && remindType == this.parent.host.editor.getRemindType())) {
            this.parent.host.editor.setRemind(remindTime, remindType, false, null);
        }
        // callback may be null; it runs whether or not the remind changed.
        if (this.parent.callback != null) {
            this.parent.callback.run();
        }
    }
}
