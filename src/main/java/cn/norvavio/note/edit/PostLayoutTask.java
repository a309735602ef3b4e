/*
 * Shows the soft keyboard through the controller's editor and hands the wrapped runnable to
 * showSoftKeyboard; in the retry path that runnable is a DelayedSwitchTask.
 */
package cn.norvavio.note.edit;

class PostLayoutTask implements Runnable {
    final Runnable callback;
    final PanelController panelController;

    PostLayoutTask(PanelController panelController, Runnable runnable) {
        this.panelController = panelController;
        this.callback = runnable;
    }

    @Override
    public void run() {
        this.panelController.editor.showSoftKeyboard(true, this.callback);
    }
}
