/*
 * Raw result callback for the editor layout that discards whatever result arrives and runs the
 * stored runnable if one was supplied; a null runnable makes it a no-op.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.ResultCallback;

class ObjectCallbackRunnable
        implements ResultCallback {
    final KEditorLayout layout;
    final Runnable callback;

    ObjectCallbackRunnable(KEditorLayout layout, Runnable runnable) {
        this.layout = layout;
        this.callback = runnable;
    }

    @Override
    public void onResult(Object result) {
        if (callback != null) {
            callback.run();
        }
    }
}
