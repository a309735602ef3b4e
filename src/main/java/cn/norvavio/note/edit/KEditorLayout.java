/*
 * Hosts the card-mode note editor, ties it to the title bar, bottom toolbar and media panel, and
 * handles saving. initEditor must run first: it finds the child views, opens the note and installs
 * the auto-save callback, and most other methods dereference cardInputView without a null check.
 * Each layout pass compares the raw and adjusted measured heights to size the panel. It also
 * checks the space below the view to detect the keyboard appearing or disappearing, which slides
 * the title bar and card and toggles the bottom toolbar. Saving builds a note summary, keeps a
 * thumbnail file current and sends title, body and thumbnail to NoteServiceFacade, passing any
 * caller's Runnable along.
 */
package cn.norvavio.note.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.audio.AudioPlayer;
import cn.norvavio.note.base.audio.AudioRecorder;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.core.KNoteRestoreManager;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteSummary;
import cn.norvavio.note.core.SaveCallback;
import cn.norvavio.note.edit.ui.tool.BottomToolBar;
import cn.norvavio.note.edit.ui.tool.MediaToolPanel;
import cn.norvavio.note.edit.ui.tool.TitleBarController;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.res.ResourceIds;
import cn.norvavio.note.res.ViewIds;

import java.io.File;

public class KEditorLayout extends FrameLayout {
    KCardModeInputView cardInputView;
    private KCardView cardView;
    private View contentView;
    /**
     * Set by closeEditor and exitEditor; while it is true, autoSaveIfNeeded does nothing.
     */
    boolean isSaving;
    /**
     * Null until the first layout pass decides, so that first pass always fires either
     * onKeyboardShown or onKeyboardHidden.
     */
    private Boolean keyboardShowing;
    /**
     * Difference between the final measured height and the raw FrameLayout measure. It is recorded
     * while no panel mode is active and reused as the panel offset once a mode becomes active.
     */
    private int lastBottomOffset;
    /**
     * Height from the FrameLayout's own measure, kept before onMeasure replaces it with
     * KCardView.computeAvailableHeight.
     */
    int measuredHeight;
    BottomToolBar bottomToolBar;
    private SaveCallback noteListener = new AutoSaveListener(this);
    private TitleBarController titleToolBar = new TitleBarController();
    private MediaToolPanel bottomPanel = new MediaToolPanel();

    /**
     * Rebuilds the summary and stores the resulting thumbnail name in the editor info tag. It then
     * hands title, body, folder path and thumbnail to shareNoteWithOptions, with runnable wrapped
     * in an ObjectCallbackRunnable. It is synchronized with ensureNoteFileExists, which also
     * rewrites that tag.
     */
    synchronized void saveNote(boolean force, Runnable runnable) {
        NoteCore note = this.cardInputView.getNote();
        String oldPicturePath = note.getSummary().picturePath;
        NoteSummary summary = note.buildSummary();
        String thumbFile = this.cardInputView.info.getTag();
        // The old path is read before buildSummary, so this detects a changed picture. For
        // example, going from a.jpg to b.jpg creates a new thumbnail, and a failed creation leaves
        // thumbFile null.
        if (!oldPicturePath.equals(summary.picturePath)) {
            thumbFile = NoteFileUtil.createThumbnail(summary.picturePath, getContext());
            if (thumbFile != null) {
                NoteServiceFacade.setFlag(thumbFile, NoteFileUtil.thumbDir + "/" + thumbFile, true);
            }
        }
        // Covers an unchanged picture that has no recorded thumbnail, and makes a second attempt
        // when the creation just above failed. With an empty picture path, thumbFile keeps
        // whatever the first branch left.
        if (!TextUtils.isEmpty(summary.picturePath) && thumbFile == null) {
            thumbFile = NoteFileUtil.createThumbnail(summary.picturePath, getContext());
            if (thumbFile != null) {
                NoteServiceFacade.setFlag(thumbFile, NoteFileUtil.thumbDir + "/" + thumbFile, true);
            }
        }
        this.cardInputView.info.setTag(thumbFile);
        NoteServiceFacade.shareNoteWithOptions(this.cardInputView.getNoteId(), summary.title, summary.body, this.cardInputView.getFolderPath(), thumbFile, force, new ObjectCallbackRunnable(this, runnable));
    }

    /**
     * Moves the card's top margin to 0 when hideTitle is true and to note_edit_margin_top
     * otherwise. The bottom margin changes by the opposite amount, so top plus bottom stays
     * constant, and the title bar slides up by the margin or back to 0. Example with a 48 px
     * margin: hiding sets top 0 and bottom +48, and when animated the card starts at translationY
     * 48 and glides to 0 over 150 ms. Nothing happens if the margin is already at the target or
     * the params are not FrameLayout params.
     */
    private void animateTopMargin(boolean hideTitle, boolean animate) {
        if (this.cardView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.cardView.getLayoutParams();
            if (hideTitle) {
                if (0 != layoutParams.topMargin) {
                    layoutParams.setMargins(layoutParams.leftMargin, 0, layoutParams.rightMargin, layoutParams.bottomMargin + layoutParams.topMargin);
                    if (animate) {
                        this.cardView.setTranslationY((float) getResources().getDimensionPixelSize(ResourceIds.note_edit_margin_top));
                        this.cardView.animate().setDuration(150L);
                        this.cardView.animate().translationY(0.0f);
                        this.titleToolBar.getRootView().animate().setDuration(150L);
                        this.titleToolBar.getRootView().animate().translationY(-getResources().getDimensionPixelSize(ResourceIds.note_edit_margin_top));
                        return;
                    }
                    this.titleToolBar.getRootView().setTranslationY(-getResources().getDimensionPixelSize(ResourceIds.note_edit_margin_top));
                    return;
                }
                return;
            }
            int dimensionPixelSize = getResources().getDimensionPixelSize(ResourceIds.note_edit_margin_top);
            if (dimensionPixelSize != layoutParams.topMargin) {
                layoutParams.setMargins(layoutParams.leftMargin, dimensionPixelSize, layoutParams.rightMargin, layoutParams.bottomMargin - dimensionPixelSize);
                if (animate) {
                    this.cardView.setTranslationY((float) (-getResources().getDimensionPixelSize(ResourceIds.note_edit_margin_top)));
                    this.cardView.animate().setDuration(150L);
                    this.cardView.animate().translationY(0.0f);
                    this.titleToolBar.getRootView().animate().setDuration(150L);
                    this.titleToolBar.getRootView().animate().translationY(0.0f);
                    return;
                }
                this.titleToolBar.getRootView().setTranslationY(0.0f);
            }
        }
    }

    // With a panel open the keyboard counts as visible; otherwise it is visible
    // when more than 75dp of screen lie below the layout.
    private boolean computeKeyboardVisible(int height, Context context, boolean excludePadding) {
        boolean visible = true;
        if (this.cardInputView == null || this.cardInputView.getViews() == null || !this.cardInputView.getViews().isModeActive()) {
            // In landscape the position test is not used; the editor's last keyboard operation
            // decides instead.
            if (ScreenUtil.isLandscape(getContext())) {
                visible = this.cardInputView != null && this.cardInputView.getLastKeyboardOperate().isShowing();
            } else {
                int[] location = new int[2];
                getLocationInWindow(location);
                // Bottom of this view in window coordinates. Example at density 3: the threshold
                // is 225 px, so a 2000 px screen with the bottom at 1600 leaves a 400 px gap and
                // counts as visible.
                int top = location[1] + height + getTop();
                if (excludePadding) {
                    top -= getPaddingBottom();
                }
                visible = ((float) (ScreenUtil.getScreenHeight(context) - top)) > 75.0f * ScreenUtil.getDensity(context);
            }
        }
        return visible;
    }

    /**
     * Releases the editor first. A read-only (suspended) note, or one with nothing to save, runs
     * runnable at once, and runnable may be null. Otherwise editing is finished and a missing
     * thumbnail repaired. If the note directory exists, the note is saved with force only when it
     * reports a change. If the directory is missing, the outcome is left to
     * NoteServiceFacade.checkExists and BooleanCallbackRunnable.
     */
    final void saveThenRun(Runnable runnable) {
        this.cardInputView.release();
        NoteCore noteCore = this.cardInputView.getNote();
        if (noteCore.isSuspended()) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        noteCore.finishEditing();
        if (!needsSave()) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        ensureNoteFileExists();
        if (new File(NoteFileUtil.getNoteDir(this.cardInputView.getFolderPath())).exists() && !noteCore.isSuspended()) {
            // A save runs only when the note itself reports a change; the editor's needsSave flag
            // on its own lets the caller continue without one.
            if (noteCore.isChanged()) {
                saveNote(true, runnable);
                return;
            } else {
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            }
        }
        NoteServiceFacade.checkExists(this.cardInputView.getNoteId(), new BooleanCallbackRunnable(this, runnable));
    }

    // Regenerates the thumbnail when its file has gone missing.
    private synchronized boolean ensureNoteFileExists() {
        boolean z = false;
        if (new File(NoteFileUtil.getNoteDir(this.cardInputView.getFolderPath())).exists()) {
            String thumbFile = this.cardInputView.info.getTag();
            // Acts only when a thumbnail name is recorded but its file under thumbDir is gone; a
            // null tag is left for saveNote. The rebuilt summary is pushed with force true and no
            // callback.
            if (thumbFile != null && !new File(NoteFileUtil.thumbDir + "/" + thumbFile).exists()) {
                NoteSummary summary = this.cardInputView.getNote().buildSummary();
                String newThumbFile = NoteFileUtil.createThumbnail(summary.picturePath, getContext());
                if (newThumbFile != null) {
                    NoteServiceFacade.setFlag(newThumbFile, NoteFileUtil.thumbDir + "/" + newThumbFile, true);
                }
                this.cardInputView.info.setTag(newThumbFile);
                NoteServiceFacade.shareNoteWithOptions(this.cardInputView.getNoteId(), summary.title, summary.body, this.cardInputView.getFolderPath(), newThumbFile, true, null);
                z = true;
            }
        }
        return z;
    }

    /**
     * Posts the toolbar change to the view's queue rather than applying it inside the onLayout
     * pass whose keyboard handlers call this.
     */
    private void setBottomViewVisible(boolean visible) {
        if (this.bottomToolBar != null) {
            post(new ToolbarVisibilityRunnable(this, visible));
        }
    }

    public KEditorLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Returns whatever NoteFileUtil.uploadImage returns. The upload sits between beginRecord(PIC)
     * and endRecord on the note's restore manager.
     */
    public String resolvePicPath(String str) {
        this.cardInputView.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.PIC);
        String uploadedPath = NoteFileUtil.uploadImage(this.cardInputView.getNote(), str, getContext());
        this.cardInputView.getNote().getRestoreManager().endRecord();
        return uploadedPath;
    }

    /**
     * Runs only when no close or exit is in progress, the note is not read-only, and a save is
     * scheduled. It flushes the scheduled save, then saves without force and with no follow-up
     * runnable.
     */
    public void autoSaveIfNeeded() {
        if (!this.isSaving && !this.cardInputView.getNote().isSuspended() && this.cardInputView.getNote().isScheduled()) {
            this.cardInputView.getNote().saveIfScheduled();
            saveNote(false, null);
        }
    }

    public void setPanelOffset(int i) {
        if (this.cardInputView != null) {
            this.cardInputView.setStarState(i, false);
        }
    }

    /**
     * Must precede all other calls. The editor, card and toolbars come from this layout, but the
     * media panel's view comes from the passed content view. bindToolbars does nothing while the
     * editor's panel controller is null, so it follows openNote. If isPendingLayout is true, the
     * title is hidden immediately without animation.
     */
    public void initEditor(View view, String str, String str2, int i, long j, int i2, boolean z, String str3, String str4) {
        this.contentView = view;
        this.cardInputView = (KCardModeInputView) findViewById(ViewIds.note_editor);
        this.bottomPanel.init(this.cardInputView, this.contentView.findViewById(ViewIds.note_edit_bottom_panel));
        this.bottomToolBar = (BottomToolBar) findViewById(ViewIds.note_bottom);
        View titleView = findViewById(ViewIds.note_edit_title);
        this.titleToolBar.bind(this.cardInputView, titleView);
        this.cardView = (KCardView) findViewById(ViewIds.card_view);
        this.cardView.setEditorView(this.cardInputView);
        this.cardInputView.openNote(str, str2, i, j, i2, z, str3, str4);
        this.cardInputView.bindToolbars(this.bottomToolBar, this.titleToolBar, this.bottomPanel);
        this.cardInputView.getNote().setSaveCallback(this.noteListener);
        if (this.cardInputView.isPendingLayout()) {
            animateTopMargin(true, false);
        }
    }

    /**
     * Stops auto-save through isSaving and stops and releases any audio playback, then finishes
     * through EditorCleanupRunnable. When a recording is active, the recorder is stopped and the
     * cleanup is posted to EventCenter instead of running inline.
     */
    public void closeEditor(Runnable runnable) {
        this.isSaving = true;
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().release();
        }
        Runnable editorCleanupRunnable = new EditorCleanupRunnable(this, runnable);
        if (AudioRecorder.getInstance().isRecording()) {
            AudioRecorder.getInstance().stop();
            EventCenter.getInstance().post(editorCleanupRunnable);
        } else {
            editorCleanupRunnable.run();
        }
    }

    public void setPreviewMode(boolean previewMode) {
        this.cardInputView.setPreviewMode(previewMode);
        this.titleToolBar.setPreviewMode(previewMode);
    }

    public void pauseEditor() {
        if (this.cardInputView != null) {
            this.cardInputView.relayoutIfNeeded();
        }
    }

    /**
     * Same sequence as closeEditor, but it finishes through EditorHideRunnable.
     */
    public void exitEditor(Runnable runnable) {
        this.isSaving = true;
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stop();
            AudioPlayer.getInstance().release();
        }
        Runnable editorHideRunnable = new EditorHideRunnable(this, runnable);
        if (AudioRecorder.getInstance().isRecording()) {
            AudioRecorder.getInstance().stop();
            EventCenter.getInstance().post(editorHideRunnable);
        } else {
            editorHideRunnable.run();
        }
    }

    /**
     * Resumes the action that needed the permission: camera capture, panel mode 1 (the mode
     * switchMode gates on storage permission), or the ID_RECORD command. Other permissions are
     * ignored.
     */
    public void onPermissionGranted(String permission) {
        if ("android.permission.CAMERA".equals(permission)) {
            this.bottomPanel.requestCameraPicture();
        } else {
            if ("android.permission.READ_EXTERNAL_STORAGE".equals(permission)) {
                if (this.cardInputView.getViews() != null) {
                    this.cardInputView.getViews().selectMode(1);
                    return;
                }
                return;
            }
            if ("android.permission.RECORD_AUDIO".equals(permission)) {
                this.cardInputView.getCommandCenter().handleAction("ID_RECORD");
            }
        }
    }

    public void resumeEditor() {
        if (this.cardInputView != null) {
            this.cardInputView.pauseUi();
        }
    }

    public boolean hasOpenPanel() {
        return this.cardInputView == null ? false : this.cardInputView.scrollToCurrent();
    }

    public boolean needsSave() {
        return this.cardInputView.getNote().isChanged() || this.cardInputView.needsSave;
    }

    public boolean isNoteReadOnly() {
        return this.cardInputView.getNote().isSuspended();
    }

    public void closeMenu() {
        if (this.cardInputView != null && this.cardInputView.getMenu() != null) {
            this.cardInputView.getMenu().dismissAll();
        }
    }

    public String getNoteId() {
        return this.cardInputView.getNoteId();
    }

    public NoteEditorView getView() {
        return this.cardInputView;
    }

    /**
     * Keyboard appeared: the title hides with animation and the bottom toolbar is shown.
     * onKeyboardHidden reverses this and also closes any open media panel.
     */
    protected void onKeyboardShown() {
        this.keyboardShowing = true;
        animateTopMargin(true, true);
        this.cardInputView.setKeyboradShowing(true);
        setBottomViewVisible(true);
    }

    protected void onKeyboardHidden() {
        this.keyboardShowing = false;
        animateTopMargin(false, true);
        this.cardInputView.setKeyboradShowing(false);
        if (this.cardInputView.getViews() != null) {
            this.cardInputView.getViews().closePanel();
        }
        setBottomViewVisible(false);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (this.cardInputView != null && this.cardInputView.getViews() != null) {
            // With no mode active, the field records final minus raw height, while the local keeps
            // the previous value. With a mode active in landscape, half the raw height is used
            // instead. Example: raw 1200 and available 1500 record an offset of 300.
            int bottomOffset = this.lastBottomOffset;
            if (!this.cardInputView.getViews().isModeActive()) {
                this.lastBottomOffset = getMeasuredHeight() - this.measuredHeight;
            } else if (ScreenUtil.isLandscape(getContext())) {
                bottomOffset = this.measuredHeight / 2;
            }
            // Final height minus raw height, plus the offset while a mode is active. With height
            // 1500, raw 1200 and offset 300, this gives 300 without a mode and 600 with one.
            int height = getHeight() - this.measuredHeight;
            if (this.cardInputView.getViews() != null && this.cardInputView.getViews().isModeActive()) {
                height += bottomOffset;
            }
            this.cardInputView.setInvalidHeight(height);
            // An active mode splits the raw height into panel and offset. For example, raw 1200
            // with offset 300 gives setPanelSize(900, 300), and in landscape (600, 600).
            if (this.cardInputView.getViews().isModeActive()) {
                this.cardInputView.getViews().setPanelSize(this.measuredHeight - bottomOffset, bottomOffset);
            } else {
                this.cardInputView.getViews().setPanelSize(this.measuredHeight, bottomOffset);
            }
            if (this.bottomToolBar != null) {
                if (this.cardInputView.getViews().isModeActive()) {
                    this.bottomToolBar.updateOffset(this.measuredHeight - bottomOffset);
                } else {
                    this.bottomToolBar.updateOffset(this.measuredHeight);
                }
            }
        }
        // The raw measured height serves as the view's extent here, and the handlers fire only
        // when the detected state differs from keyboardShowing.
        if (computeKeyboardVisible(this.measuredHeight, getContext(), false)) {
            if (this.keyboardShowing == null || !this.keyboardShowing.booleanValue()) {
                onKeyboardShown();
            }
        } else if (this.keyboardShowing == null || this.keyboardShowing.booleanValue()) {
            onKeyboardHidden();
        }
        // Children are laid out down to top plus the final measured height, whatever bottom was
        // passed, with changed forced to true.
        super.onLayout(true, left, top, right, getMeasuredHeight() + top);
    }

    /**
     * Keeps the FrameLayout's own height in measuredHeight, then replaces it with
     * KCardView.computeAvailableHeight; onLayout works from the difference between the two.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.measuredHeight = getMeasuredHeight();
        setMeasuredDimension(getMeasuredWidth(), KCardView.computeAvailableHeight(this));
    }
}
