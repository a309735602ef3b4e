/*
 * Adapts a Runnable to a Boolean result callback: on any result, whether true, false or null, it
 * runs the stored runnable if one was given.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.ResultCallback;

class BooleanCallbackRunnable
        implements ResultCallback<Boolean> {
    final KEditorLayout layout;
    final Runnable callback;

    BooleanCallbackRunnable(KEditorLayout layout, Runnable runnable) {
        this.layout = layout;
        this.callback = runnable;
    }

    @Override
    public void onResult(Boolean result) {
        if (callback != null) {
            callback.run();
        }
    }
}
