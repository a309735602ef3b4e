/*
 * Calls showLoading and then hideLoading on the panel's list controller, back to back, in a single
 * run.
 */
package cn.norvavio.note.main.pager;

class RefreshAllRunnable implements Runnable {
    final NoteEditPanel panel;

    RefreshAllRunnable(NoteEditPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.listController.showLoading();
        panel.listController.hideLoading();
    }
}
