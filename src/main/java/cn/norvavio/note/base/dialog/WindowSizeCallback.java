package cn.norvavio.note.base.dialog;

import cn.norvavio.note.base.ToggleListener;

/**
 * A callback to listen, {@link BaseActivity} window size changes.
 */
class WindowSizeCallback implements ToggleListener {
    /**
     * Forwards multi-window toggles of the host activity to the dialog so it can resize.
     */
    final BaseDialog dialog;

    WindowSizeCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onToggle(boolean isInMultiWindowMode) {
        dialog.applyWindowHeight(isInMultiWindowMode);
    }
}
