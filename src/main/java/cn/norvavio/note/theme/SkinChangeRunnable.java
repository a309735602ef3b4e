/*
 * Records a "note_theme_skin_" event with the theme id appended (for id "black",
 * "note_theme_skin_black"). It then reports success to every DownloadListener held by the task's
 * manager.
 */
package cn.norvavio.note.theme;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.theme.download.DownloadListener;

class SkinChangeRunnable implements Runnable {
    final ThemeDownloadCallback task;

    SkinChangeRunnable(ThemeDownloadCallback task) {
        this.task = task;
    }

    @Override
    public void run() {
        Statistics.recordEvent(String.format("note_theme_skin_%s", task.theme.getThemeId()));
        for (DownloadListener listener : task.manager.listeners) {
            listener.onSuccess(task.task);
        }
    }
}
