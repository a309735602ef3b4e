/*
 * Runnable that keeps a varargs array from construction and passes it to the subclass's call when
 * run.
 */
package cn.norvavio.note.noteservice.callback;

abstract class CommandTask implements Runnable {
    Object[] args;
    final NoteServiceClient service;

    public abstract void call(Object... args);

    public CommandTask(NoteServiceClient service, Object... args) {
        this.service = service;
        this.args = args;
    }

    @Override
    public final void run() {
        call(this.args);
    }
}
