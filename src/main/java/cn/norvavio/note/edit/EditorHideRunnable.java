/*
 * Releases the layout's card input view first and only then runs the optional callback, so the
 * callback runs after the release.
 */
package cn.norvavio.note.edit;

class EditorHideRunnable
        implements Runnable {
    final KEditorLayout layout;
    final Runnable callback;

    EditorHideRunnable(KEditorLayout layout, Runnable runnable) {
        this.layout = layout;
        this.callback = runnable;
    }

    @Override
    public void run() {
        layout.cardInputView.release();
        if (callback != null) {
            callback.run();
        }
    }
}
