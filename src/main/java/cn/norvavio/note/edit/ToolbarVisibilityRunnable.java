/*
 * Binds the bottom toolbar to the current input view and its command center on every run, then
 * shows the toolbar at the measured height or hides it.
 */
package cn.norvavio.note.edit;

class ToolbarVisibilityRunnable
        implements Runnable {
    final KEditorLayout layout;
    final boolean visible;

    ToolbarVisibilityRunnable(KEditorLayout layout, boolean z) {
        this.layout = layout;
        this.visible = z;
    }

    @Override
    public void run() {
        layout.bottomToolBar.bind(layout.cardInputView, layout.cardInputView.getCommandCenter());
        // 0 and 8 are View.VISIBLE and View.GONE, so showAt or hide runs only when the visibility
        // actually has to change.
        if (layout.bottomToolBar.getVisibility() != (visible ? 0 : 8)) {
            if (visible) {
                layout.bottomToolBar.showAt(layout.measuredHeight);
            } else {
                layout.bottomToolBar.hide();
            }
        }
    }
}
