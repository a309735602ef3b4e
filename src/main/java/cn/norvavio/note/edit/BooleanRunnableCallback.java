/*
 * Boolean result callback for the edit view: setRemind hands it to the remind sync request, and
 * any result only runs the given runnable when it is not null.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.ResultCallback;

class BooleanRunnableCallback
        implements ResultCallback<Boolean> {
    final NoteEditView view;
    final Runnable callback;

    BooleanRunnableCallback(NoteEditView view, Runnable runnable) {
        this.view = view;
        this.callback = runnable;
    }

    @Override
    public void onResult(Boolean result) {
        if (callback != null) {
            callback.run();
        }
    }
}
