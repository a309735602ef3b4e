/*
 * Result of fetching one note by the id the editor returned. Success posts MoveNoteRunnable and
 * failure posts NewNoteRunnable, each after 300 ms. The callback keeps tag because the failure
 * path has no note object to read the id from.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class SyncNoteCallback extends NoOpListener<NoteBean> {

    final String tag;

    final NoteListFragment fragment;

    SyncNoteCallback(NoteListFragment fragment, String tag) {
        this.fragment = fragment;
        this.tag = tag;
    }

    @Override
    public void onSuccess(NoteBean noteBean) {
        EventCenter.getInstance().postDelayed(new MoveNoteRunnable(this,
                noteBean), 300);
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        EventCenter.getInstance().postDelayed(new NewNoteRunnable(this), 300);
    }
}
