/*
 * When run later, this hands the wrapped task to the shared Statistics executor rather than
 * running it on the current thread.
 */
package cn.norvavio.note.base.stats;

final class DelayedPostTask implements Runnable {
    final Runnable task;

    DelayedPostTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        Statistics.executor.execute(task);
    }
}
