package cn.norvavio.note.edit.ui.tool;

/**
 * Hides the {@link #panel}; posted with a delay by
 * {@link MediaToolPanel#scheduleHide()}
 */
class HidePanelTask implements Runnable {
    final MediaToolPanel panel;

    HidePanelTask(MediaToolPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        // Clears its own pending callback as well as hiding the panel.
        panel.hidePanel();
    }
}
