/*
 * Once saving settings for a downloaded theme starts, posts a SkinChangeRunnable built from this
 * callback through EventCenter; the manager, theme and task are kept in package fields alongside
 * it.
 */
package cn.norvavio.note.theme;

import cn.norvavio.note.model.ThemeInfo;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.theme.download.DownloadItem;

class ThemeDownloadCallback extends NoOpListener<Void> {
    final ThemeDownloadManager manager;
    final ThemeInfo theme;
    final DownloadItem task;

    ThemeDownloadCallback(ThemeDownloadManager manager, ThemeInfo theme, DownloadItem task) {
        this.manager = manager;
        this.theme = theme;
        this.task = task;
    }

    @Override
    public void onStart() {
        EventCenter.getInstance().post(new SkinChangeRunnable(this));
    }
}
