package cn.norvavio.note.noteservice;

/**
 * Runs one submitted task. args keeps the caller's order, so tasks read their inputs from index 0
 * up.
 */
class TaskRunnable implements Runnable {
    Object[] args;

    public TaskRunnable(Object[] args) {
        this.args = args;
    }

    @Override
    public void run() {
        // The last argument is the task, the one before it the callback.
        ((Task) this.args[this.args.length - 1]).execute((ResultCallback) this.args[this.args.length - 2], this.args);
    }
}
