/*
 * Passes list listener events on to a TaskCallback. onStart becomes onComplete, onError forwards
 * the code and message, and onSuccess hands on the list. Each call is skipped when the callback is
 * null.
 */
package cn.norvavio.note.noteservice;

import cn.norvavio.note.base.TaskCallback;
import cn.norvavio.note.noteservice.callback.NoOpListener;

import java.util.List;

class ListResultCallback extends NoOpListener<List<String>> {
    final NoteServerImpl owner;
    final TaskCallback callback;

    ListResultCallback(NoteServerImpl owner, TaskCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onStart() {
        if (this.callback != null) {
            // NoteServerImpl.fetchList sends a one-element id list, so the list delivered here
            // answers for that single id.
            this.callback.onComplete();
        }
    }

    @Override
    public void onError(int errorCode, String str) {
        if (this.callback != null) {
            this.callback.onError(errorCode, str);
        }
    }

    @Override
    public void onSuccess(List<String> list) {
        if (this.callback != null) {
            this.callback.onSuccess(list);
        }
    }
}
