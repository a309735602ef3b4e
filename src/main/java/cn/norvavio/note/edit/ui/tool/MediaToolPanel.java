package cn.norvavio.note.edit.ui.tool;

import android.Manifest;
import android.app.Activity;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.norvavio.note.R;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.util.ImageUtil;
import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.edit.NoteEditorView;
import cn.norvavio.note.edit.ui.pic.select.CameraCapture;
import cn.norvavio.note.edit.ui.pic.select.PicturePanel;
import cn.norvavio.note.edit.ui.tool.format.BottomFormatPanel;

/**
 * Bottom panel of the editor holding the picture and text format panels
 */
public class MediaToolPanel {

    NoteEditorView noteEditor;  // current controlling editor

    View panelView;          // where we located
    PicturePanel picturePanel; // show image panel content

    private BottomFormatPanel formatPanel; // show text format panel content

    AdapterView.OnItemClickListener itemClickListener = new PictureItemClickListener(this);
    PanelLifecycleCallbacks lifecycleCallbacks;
    private Runnable hideTask = new HidePanelTask(this);

    public MediaToolPanel() {
    }

    public void init(NoteEditorView editor, View panel) {
        noteEditor = editor;

        panelView = panel;

        picturePanel = (PicturePanel) panel.findViewById(R.id.bottom_picture);
        picturePanel.setOnItemClickListener(itemClickListener);

        formatPanel = (BottomFormatPanel) panel.findViewById(R.id.bottom_format);

        lifecycleCallbacks = new PanelLifecycleCallbacks(this);
        AppContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Putting a delayed task to hide panel
     */
    public void scheduleHide() {
        // Hides after one second unless showPanel or hidePanel cancels it first.
        EventCenter.getInstance().postDelayed(hideTask, 1000L);
    }

    /**
     * Shows the panel in the given form
     *
     * @param targetForm        1 for the picture panel, 2 for the format panel
     * @param top               panel top position
     * @param keyboardHeight    current known keyboard height
     */
    public void showPanel(int targetForm, int top, int keyboardHeight) {
        // Cancels a pending delayed hide so a panel shown within that second is not hidden by it.
        EventCenter.getInstance().removeCallbacks(hideTask);

        // Size and position are set only when the panel becomes visible; while already showing,
        // resizePanel is the way to change them.
        if (panelView.getVisibility() != View.VISIBLE) {
            // Panel height equals the keyboard height so the panel takes the keyboard's place.
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            params.topMargin = top;
            panelView.setLayoutParams(params);

            panelView.setVisibility(View.VISIBLE);
        }

        // Other targetForm values show the container but leave child visibility unchanged.
        if (targetForm == 1) {
            picturePanel.startLoading();
            picturePanel.setVisibility(View.VISIBLE);
            formatPanel.setVisibility(View.GONE);
        } else if (targetForm == 2) {
            // Rebinds on every show so the format panel reflects the current editor.
            formatPanel.bind(noteEditor);
            formatPanel.setVisibility(View.VISIBLE);
            picturePanel.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the panel, leaving its layout params unchanged
     */
    public void hidePanel() {
        EventCenter.getInstance().removeCallbacks(hideTask);
        panelView.setVisibility(View.GONE);
    }

    /**
     * Modify physical height as required by {@code keyboardHeight}
     * Panel height equals to keyboard height
     *
     * @param top             panel top position
     * @param keyboardHeight  keyboard/panel height
     */
    public void resizePanel(int top, int keyboardHeight) {
        if (panelView.getVisibility() == View.VISIBLE) {
            CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, keyboardHeight);
            params.topMargin = top;
            panelView.setLayoutParams(params);
            // Layout is requested again on the next frame, after the new params are in place.
            panelView.post(new PanelRelayoutTask(this));
        }
    }

    public void hideFormatPanel() {
        // Only rebinds when the format panel is showing; it is not hidden here.
        if (formatPanel.getVisibility() == View.VISIBLE) {
            formatPanel.bind(noteEditor);
        }
    }

    /**
     * Open camera to take a new picture
     */
    public void requestCameraPicture() {
        // Check and request for permission
        if (PermissionUtils.checkAndRequestPermission((Activity) panelView.getContext(), Manifest.permission.CAMERA, true)) {
            CameraCapture.startCamera((Activity) noteEditor.getContext());
        }
    }

    /**
     * Open local gallery to choose a picture
     */
    public void startGalleryPicker() {
        Activity act = (Activity) noteEditor.getContext();
        boolean started = true;
        try {
            // If the preferred picker intent throws, for example with no matching activity, the
            // fallback intent is tried; a failure of the fallback is ignored.
            act.startActivityForResult(ImageUtil.createPickImageIntent(), 1);
        } catch (Throwable t) {
            started = false;
        }

        if (!started) {
            try {
                act.startActivityForResult(ImageUtil.createGetImageIntent(), 1);
            } catch (Throwable t) {
            }
        }
    }
}
