/*
 * Runnable that turns off the note list's refresh spinner if it is on and logs a warning. Any
 * Throwable raised while doing so is swallowed.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.base.AppLog;

class ListRefreshResetTask implements Runnable {
    final NoteListFragment fragment;

    ListRefreshResetTask(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.swipeRefresh.isRefreshing()) {
                fragment.swipeRefresh.setRefreshing(false);
                AppLog.warning("Note", "list setRefreshing false");
            }
        } catch (Throwable e) {
        }
    }
}
