package cn.norvavio.note.edit.ui.tool.statistic;

/**
 * Shows the current page's progress bar; assumes the adapter is still reachable when it runs.
 */
class TaskRefreshRunnable implements Runnable {

    TaskRefreshRunnable(StatisticTask task) { this.task = task; }

    @Override
    public void run() {
        task.adapterRef.get().showCurrentProgress();
        task.adapterRef.get().notifyDataSetChanged();
    }

    final StatisticTask task;
}
