/*
 * Shows the network-timeout tip, then passes null to the waiting result callback so the caller
 * knows no list arrived.
 */
package cn.norvavio.note.theme;

import cn.norvavio.note.animation.NoteErrorTips;

class ThemeListErrorRunnable implements Runnable {
    final ThemeListCallback callback;

    ThemeListErrorRunnable(ThemeListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NoteErrorTips.showNetworkTimeout();
        callback.resultCallback.onResult(null);
    }
}
