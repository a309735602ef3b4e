/*
 * Tracks which bottom panel mode is active, where -1 means none, and coordinates it with the soft
 * keyboard, toolbar, media panel and title bar that KEditorLayout binds in. Opening a mode needs
 * the keyboard showing: the panel opens at the last reported sizes and the keyboard is hidden. If
 * the keyboard is down, one retry shows it via PostLayoutTask, then DelayedSwitchTask and
 * SwitchDelayRunner call switchMode again 200 ms later with retry off. Mode -1 clears the icons,
 * schedules the panel to hide and brings the keyboard back.
 */
package cn.norvavio.note.edit;

import android.app.Activity;

import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.edit.ui.audio.AudioRecordController;
import cn.norvavio.note.edit.ui.tool.BottomToolBar;
import cn.norvavio.note.edit.ui.tool.MediaToolPanel;
import cn.norvavio.note.edit.ui.tool.TitleBarController;

public class PanelController {
    AudioRecordController panelManager;
    MediaToolPanel bottomPanel;
    NoteEditView editor;
    BottomToolBar toolBar;
    /**
     * Last sizes from setPanelSize, which KEditorLayout.onLayout calls on every pass; showPanel
     * reuses them.
     */
    int keyboardHeight;
    int toolbarHeight;
    TitleBarController titleToolBar;
    int activeIndex = -1;

    public PanelController(NoteEditView noteEditView) {
        this.editor = noteEditView;
    }

    /**
     * Nothing happens until both the toolbar and the media panel have been set.
     */
    void switchMode(int index, boolean retry) {
        if (this.toolBar != null && this.bottomPanel != null) {
            if (index == -1) {
                this.activeIndex = -1;
                this.toolBar.updateModeIcons(-1);
                this.bottomPanel.scheduleHide();
                this.editor.showSoftKeyboard(true, (Runnable) null);
                return;
            }
            // Only mode 1 can be refused here, when checkAndRequestPermission returns false, and
            // the keyboard is still hidden. KEditorLayout.onPermissionGranted selects mode 1 again
            // after a grant.
            if (!needsPermission(index)) {
                this.editor.hideSoftKeyboard();
                return;
            }
            // activeIndex is set before the keyboard hides. That way KEditorLayout.onLayout, which
            // treats an active mode as keyboard-visible, does not read the hide as a keyboard
            // close that would shut the panel.
            if (this.editor.isKeyboardShowing()) {
                this.activeIndex = index;
                this.editor.hideSoftKeyboard();
                this.bottomPanel.showPanel(index, this.keyboardHeight, this.toolbarHeight);
                this.toolBar.updateModeIcons(index);
                return;
            }
            // Keyboard down: with retry, the switch comes back through postSwitch after the
            // keyboard is shown. Without retry, the request is dropped.
            if (retry) {
                postSwitch(index);
            }
        }
    }

    private void postSwitch(int index) {
        this.editor.post(new PostLayoutTask(this, new DelayedSwitchTask(this, index)));
    }

    private boolean needsPermission(int index) {
        if (index == 1) {
            return PermissionUtils.checkAndRequestPermission((Activity) this.editor.getContext(), "android.permission.READ_EXTERNAL_STORAGE", true);
        }
        return true;
    }

    public void onTitleClick() {
        if (this.titleToolBar != null) {
            this.titleToolBar.clearState();
        }
    }

    public void selectMode(int index) {
        switchMode(index, true);
    }

    /**
     * Fed by KEditorLayout.onLayout. For example, with a mode active, raw height 1200 and offset
     * 300 arrive as (900, 300).
     */
    public void setPanelSize(int keyboardHeight, int toolbarHeight) {
        this.keyboardHeight = keyboardHeight;
        this.toolbarHeight = toolbarHeight;
        if (this.bottomPanel != null) {
            this.bottomPanel.resizePanel(keyboardHeight, toolbarHeight);
        }
    }

    public void setToolBar(BottomToolBar bottomToolBar) {
        this.toolBar = bottomToolBar;
    }

    public void setBottomPanel(MediaToolPanel mediaToolPanel) {
        this.bottomPanel = mediaToolPanel;
    }

    public void setTitleBar(TitleBarController titleBarController) {
        this.titleToolBar = titleBarController;
        if (this.titleToolBar != null) {
            this.titleToolBar.clearState();
            this.titleToolBar.refreshRemindState();
            this.titleToolBar.refreshGroupState();
        }
    }

    public void pausePanel() {
        if (this.titleToolBar != null) {
            this.titleToolBar.refreshRemindState();
        }
    }

    public void resumePanel() {
        if (this.titleToolBar != null) {
            this.titleToolBar.refreshGroupState();
        }
    }

    public void hideToolBar() {
        if (this.toolBar != null) {
            this.toolBar.refreshEnabledState();
        }
    }

    public void refreshPanel() {
        if (this.bottomPanel != null) {
            this.bottomPanel.hideFormatPanel();
        }
    }

    public boolean isModeActive() {
        return this.activeIndex != -1;
    }

    public int getActiveIndex() {
        return this.activeIndex;
    }

    /**
     * Hides the panel but leaves activeIndex set. resetMode also clears it, resets the icons and
     * requests layout.
     */
    public void closePanel() {
        this.bottomPanel.hidePanel();
    }

    public void resetMode() {
        this.activeIndex = -1;
        this.bottomPanel.hidePanel();
        this.toolBar.updateModeIcons(-1);
        this.editor.requestLayout();
    }

    /**
     * Created lazily with the current editor and toolbar; getPanelManagerOrNull returns null until
     * the first call here.
     */
    public AudioRecordController getPanelManager() {
        if (this.panelManager == null) {
            this.panelManager = new AudioRecordController(this.editor, this.toolBar);
        }
        return this.panelManager;
    }

    public AudioRecordController getPanelManagerOrNull() {
        return this.panelManager;
    }
}
