/*
 * Handles a failed page load on the posting thread. It stops the refresh spinner and resets the
 * list's load-more state, then shows the server message or, when that is empty or null, a
 * network-timeout tip.
 */
package cn.norvavio.note.recyclebin;

import android.text.TextUtils;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.animation.NoteErrorTips;

class LoadNotesErrorRunnable implements Runnable {
    final String errorMessage;
    final LoadNotesCallback owner;

    LoadNotesErrorRunnable(LoadNotesCallback loadNotesCallback, String str) {
        this.owner = loadNotesCallback;
        this.errorMessage = str;
    }

    @Override
    public void run() {
        this.owner.activity.swipeRefresh.setRefreshing(false);
        this.owner.activity.recyclerView.resetLoading();
        if (TextUtils.isEmpty(this.errorMessage)) {
            NoteErrorTips.showNetworkTimeout();
        } else {
            ToastUtils.showToast(this.errorMessage);
        }
    }
}
