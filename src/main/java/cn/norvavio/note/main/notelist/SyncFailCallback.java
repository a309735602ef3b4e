/*
 * Handles a failed request from syncNotes. Any pending show or hide spinner task is cancelled
 * first. Then only the hide task is scheduled, after 1000 ms, so the spinner ends shortly after
 * the error.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class SyncFailCallback extends NoOpListener<Void> {

    final NoteListFragment fragment;

    SyncFailCallback(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, final String msg) {
        EventCenter.getInstance().removeCallbacks(fragment.hideSyncRunnable);
        EventCenter.getInstance().removeCallbacks(fragment.showSyncRunnable);

        EventCenter.getInstance().postDelayed(fragment.hideSyncRunnable, 1000);
    }
}
