/*
 * Receives the outcome of the listRecentItems request started by ThemeListManager.loadThemes and
 * posts it to EventCenter. A list goes out as a ThemeListUpdater and an error as a
 * ThemeListErrorRunnable. Both runnables read the manager and the caller's ResultCallback back
 * from this object.
 */
package cn.norvavio.note.theme;

import java.util.List;

import cn.norvavio.note.base.ResultCallback;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;
import cn.norvavio.note.model.ThemeInfo;

class ThemeListCallback extends NoOpListener<List<ThemeInfo>> {
    final ThemeListManager manager;
    final ResultCallback resultCallback;

    ThemeListCallback(ThemeListManager manager, ResultCallback resultCallback) {
        this.manager = manager;
        this.resultCallback = resultCallback;
    }

    @Override
    public void onSuccess(List<ThemeInfo> themeInfos) {
        EventCenter.getInstance().post(new ThemeListUpdater(this, themeInfos));
    }

    @Override
    public void onError(int code, String message) {
        EventCenter.getInstance().post(new ThemeListErrorRunnable(this));
    }
}
