/*
 * Counts one page's text off the main thread, then rebinds the adapter's pages on the main thread.
 * Before it starts, it posts a progress refresh for the current page 100 ms later, unless that
 * page already shows its progress bar. The adapter is held only weakly, so each step checks that
 * the adapter is still reachable and does nothing if it is not.
 */
package cn.norvavio.note.edit.ui.tool.statistic;

import android.os.AsyncTask;

import cn.norvavio.note.base.eventcenter.EventCenter;

import java.lang.ref.WeakReference;

class StatisticTask extends AsyncTask<Void, Void, Void> {

    public StatisticTask(StatisticPagerAdapter adapter, StatisticItem item) {
        adapterRef = new WeakReference<StatisticPagerAdapter>(adapter);
        this.item = item;
    }

    @Override
    protected void onPreExecute() {
        if (adapterRef.get() != null && !adapterRef.get().isCurrentLoading()) {
            EventCenter.getInstance().postDelayed(new TaskRefreshRunnable(this), 100L);
        }
    }

    /**
     * 统计结果 任务结束通知。
     *
     * @param aVoid 任务执行结果
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        applyResult(aVoid);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return computeStatistics(voids);
    }

    @Override
    protected void onCancelled() { }

    protected Void computeStatistics(Void... voids) {
        // Writes the result straight into the shared item, which bindAll reads after
        // onPostExecute.
        item.statistics = new TextStatistics(item.text);
        return null;
    }

    protected void applyResult(Void aVoid) {
        if (adapterRef.get() != null) {
            adapterRef.get().bindAll();
            adapterRef.get().notifyDataSetChanged();
        }
    }

    /**
     * 待统计文本
     */
    private StatisticItem item;
    WeakReference<StatisticPagerAdapter> adapterRef;
}
