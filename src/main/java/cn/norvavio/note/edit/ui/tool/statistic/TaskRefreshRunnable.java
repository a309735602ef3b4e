package cn.norvavio.note.edit.ui.tool.statistic;

/**
 * Shows the current page's progress bar; does nothing once the adapter is no longer reachable.
 */
class TaskRefreshRunnable implements Runnable {

    TaskRefreshRunnable(StatisticTask task) { this.task = task; }

    @Override
    public void run() {
        if (task.adapterRef.get() != null) {
            task.adapterRef.get().showCurrentProgress();
            task.adapterRef.get().notifyDataSetChanged();
        }
    }

    final StatisticTask task;
}
