/*
 * Posted by NoteEditView after a width change: it detaches the note's pages, recomputes the layout
 * width and hides the keyboard, swallowing any throwable.
 */
package cn.norvavio.note.edit;

class SafeReloadRunnable
        implements Runnable {
    final NoteEditView view;

    SafeReloadRunnable(NoteEditView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            if (view.note != null) {
                view.note.detachPages();
            }

            view.updateLayoutWidth();
            view.hideSoftKeyboard();
        } catch (Throwable ignored) {
        }
    }
}
