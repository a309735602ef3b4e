/*
 * Runnable that acts only while the note list is refreshing: it shows the sync error tip and stops
 * the spinner, swallowing any Throwable raised along the way.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.animation.NoteErrorTips;

class ListRefreshStopTask implements Runnable {
    final NoteListFragment fragment;

    ListRefreshStopTask(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.swipeRefresh.isRefreshing()) {
                NoteErrorTips.showSyncError();
                fragment.swipeRefresh.setRefreshing(false);
            }
        } catch (Throwable e) {
        }
    }
}
