/*
 * Service callback for DeleteClickListener's request. At start it posts the listener's note ids to
 * the panel's postSelectedNotes; on an error it asks the panel to refresh instead.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.noteservice.callback.NoOpListener;

class DeleteSelectedNotesCallback extends NoOpListener<Void> {
    final DeleteClickListener listener;

    DeleteSelectedNotesCallback(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        listener.panel.postSelectedNotes(listener.noteIds);
    }

    @Override
    public void onError(int code, String message) {
        listener.panel.postRefresh();
    }
}
