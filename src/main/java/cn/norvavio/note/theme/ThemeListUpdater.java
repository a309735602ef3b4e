/*
 * Refills the manager's cached list with the fetched items while keeping the same list object,
 * then hands that cache to the caller's callback.
 */
package cn.norvavio.note.theme;

import java.util.List;

class ThemeListUpdater implements Runnable {
    final ThemeListCallback callback;
    final List list;

    ThemeListUpdater(ThemeListCallback callback, List list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        callback.manager.themes.clear();
        callback.manager.themes.addAll(list);
        callback.resultCallback.onResult(callback.manager.themes);
    }
}
