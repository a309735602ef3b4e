package cn.norvavio.note.edit.ui.tool;

/**
 * Resize Task: to update layout of panel
 */
class PanelRelayoutTask implements Runnable {
    final MediaToolPanel panel;

    PanelRelayoutTask(MediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Runs after posting so the layout pass sees the params set in resizePanel.
        panel.panelView.requestLayout();
    }
}
