/*
 * Runs when fetching an edited note fails. It looks up the row for a bean whose only content is
 * the fetched id, and removes that row if found; otherwise it reloads the whole list through
 * hideLoading.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;

class NewNoteRunnable implements Runnable {

    final SyncNoteCallback callback;

    NewNoteRunnable(SyncNoteCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        NoteCoreBean coreBean = new NoteCoreBean();
        coreBean.setId(callback.tag);
        NoteBean noteBean = new NoteBean();
        noteBean.setCoreBean(coreBean);
        int index = callback.fragment.adapter.indexOf2(noteBean);
        if (index >= 0) {
            callback.fragment.adapter.removeItem(index);
        } else {
            callback.fragment.hideLoading();
        }
    }
}
