/*
 * Shows the fetched list in the adapter, then passes the callback's accumulated, sorted list to
 * the activity's loadThemes.
 */
package cn.norvavio.note.theme;

import java.util.List;

class ThemeLoadRunnable implements Runnable {
    final ThemeLoadCallback loadCallback;
    final List list;

    ThemeLoadRunnable(ThemeLoadCallback loadCallback, List list) {
        this.loadCallback = loadCallback;
        this.list = list;
    }

    @Override
    public void run() {
        loadCallback.activity.themeAdapter.setData(list);
        loadCallback.activity.loadThemes(loadCallback.list);
    }
}
