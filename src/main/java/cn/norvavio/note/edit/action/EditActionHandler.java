/*
 * Turns editor action ids into edits, menus, dialogs and service calls for one NoteEditView, which
 * every helper reaches through the package-visible editor field. handleAction is the entry point:
 * text edits are bracketed by beginRecord and endRecord on the note's restore manager and tagged
 * with a restore type. Note-level actions open dialogs whose listener classes call back into the
 * handler's package-private methods. The remind flow goes showRemind, runAfterRemindSync,
 * RemindCallback, RemindUpdateRunnable, then showRemindDialog. The delete flow goes
 * showDeleteDialog, DeleteConfirmListener, then either syncNoteThenRun or an existence check,
 * ending with the back-press event.
 */
package cn.norvavio.note.edit.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.eventcenter.EventName;
import cn.norvavio.note.base.remind.RemindDialog;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.FeatureSwitch;
import cn.norvavio.note.base.util.permission.OemPermissionHelper;
import cn.norvavio.note.base.util.permission.PermissionUtils;
import cn.norvavio.note.core.KNoteRestoreManager;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteParagraph;
import cn.norvavio.note.core.NoteSummary;
import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.edit.NoteEditView;
import cn.norvavio.note.edit.NoteEditorView;
import cn.norvavio.note.edit.share.KPreviewView;
import cn.norvavio.note.edit.share.NoteShareActivity;
import cn.norvavio.note.edit.ui.tool.statistic.StatisticDialog;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.StringRes;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EditActionHandler {

    /**
     * Set on every call that gets past the throttle, including ids with no case; 0 before the
     * first one.
     */
    private long lastActionTime; // 上一次点击时间
    /**
     * Package-visible so the listener and callback classes in this package reach the editor
     * through their handler.
     */
    NoteEditView editor;

    public EditActionHandler(NoteEditView editor) {
        this.editor = editor;
    }

    private void markActionTime() {
        this.lastActionTime = System.currentTimeMillis();
    }

    /**
     * Fetches the stored remind for this note. RemindCallback posts RemindUpdateRunnable, which
     * copies the stored time and type into the editor when they differ and then runs callback,
     * which may be null.
     */
    void runAfterRemindSync(Runnable callback) {
        NoteServiceFacade.fetchIds(this.editor.getNoteId(), new RemindCallback(this, callback));
    }

    /**
     * Passes backupFiles a one-element id list, whether a remind is set (remind time above 0), and
     * whether the note has a non-empty group id; PreviewTextCallback receives the result.
     */
    private void showGroupDialog() {
        List<String> noteIds = new ArrayList();
        noteIds.add(this.editor.getNoteId());
        NoteServiceFacade.backupFiles(this.editor.getContext(), noteIds, this.editor.getRemindTime() > 0, TextUtils.isEmpty((CharSequence) this.editor.getGroupId()) ? false : true, new PreviewTextCallback(this));
    }

    /**
     * Saves a non-blank note, refreshes its thumbnail when needed, then hands id, title, body,
     * folder path and thumbnail to shareNoteAsync with RestoreResultCallback wrapping callback.
     */
    final void syncNoteThenRun(Runnable callback) {
        if (!this.editor.getNote().isBlank()) {
            // The delete (the one caller) recycles the note below; a save sent by the autosave
            // listener could land after it and bring the note back.
            this.editor.getNote().setSaveCallback(null);
            this.editor.getNote().saveIfScheduled();
        }
        NoteCore note = this.editor.getNote();
        // The previous picture path is read from getSummary before buildSummary is called, so the
        // two can be compared below.
        String oldPicturePath = note.getSummary().picturePath;
        NoteSummary summary = note.buildSummary();
        // The thumbnail kept in the info tag is reused when the picture is unchanged.
        String thumbnailPath = this.editor.getInfo().getTag();
        if (!oldPicturePath.equals(summary.picturePath)) {
            thumbnailPath = NoteFileUtil.createThumbnail(summary.picturePath, this.editor.getContext());
            if (thumbnailPath != null) {
                NoteServiceFacade.setFlag(thumbnailPath, NoteFileUtil.thumbDir + "/" + thumbnailPath, true);
            }
        }
        // Second attempt, covering a picture with no stored thumbnail as well as a thumbnail that
        // failed to build in the block above. Example: tag null and picture unchanged, so only
        // this block builds one.
        if (!TextUtils.isEmpty(summary.picturePath) && thumbnailPath == null) {
            thumbnailPath = NoteFileUtil.createThumbnail(summary.picturePath, this.editor.getContext());
            if (thumbnailPath != null) {
                NoteServiceFacade.setFlag(thumbnailPath, NoteFileUtil.thumbDir + "/" + thumbnailPath, true);
            }
        }
        // The tag is written even when thumbnailPath is null.
        this.editor.getInfo().setTag(thumbnailPath);
        NoteServiceFacade.shareNoteAsync(this.editor.getNoteId(), summary.title, summary.body, this.editor.getFolderPath(), thumbnailPath, new RestoreResultCallback(this, callback));
    }

    /**
     * Reloads the note by id, with SaveTextCallback handling the result; the remind runnables call
     * this after setRemind.
     */
    final void loadNoteData() {
        NoteServiceFacade.loadNote(this.editor.getNoteId(), new SaveTextCallback(this));
    }

    /**
     * Inserts a newline at the cursor unless the paragraph holding the cursor start is locked.
     * Only NoteEditorView exposes getInputManager, so other NoteEditView types skip the input
     * restart.
     */
    private void exitListIfEmpty() {
        if (!((NoteParagraph) this.editor.getNote().getPages().get(this.editor.getNote().getCursor().getStart().getParaIndex())).isLocked()) {
            this.editor.getNote().getCursor().insertNewline();
            if (this.editor instanceof NoteEditorView) {
                NoteEditorView editorView = (NoteEditorView) this.editor;
                if (editorView.getInputManager() != null) {
                    editorView.getInputManager().restartInput2();
                }
            }
        }
    }

    /**
     * These style setters act through the note's cursor; handleAction wraps each one in a
     * MODIFY_STYLE record.
     */
    private void applyCheckListStyle() {
        this.editor.getNote().getCursor().setCheckListStyle();
    }

    private void applyNumberListStyle() {
        this.editor.getNote().getCursor().setNumberListStyle();
    }

    private void applyBulletListStyle() {
        this.editor.getNote().getCursor().setBulletListStyle();
    }

    private void applyBodyStyle() {
        this.editor.getNote().getCursor().setBodyStyle();
    }

    private void applyTitleStyle() {
        this.editor.getNote().getCursor().setTitleStyle();
    }

    private void applyHeadingStyle() {
        this.editor.getNote().getCursor().setHeadingStyle();
    }

    /**
     * Toggles mode 1, and a null view switcher makes this a no-op. Example: active index 1 gives
     * selectMode(-1); active index 0 or 2 gives selectMode(1).
     */
    private void toggleImageView() {
        if (this.editor.getViews() != null) {
            if (this.editor.getViews().getActiveIndex() == 1) {
                this.editor.getViews().selectMode(-1);
            } else {
                this.editor.getViews().selectMode(1);
            }
        }
    }

    /**
     * Writes the note as a preset under the app's external files dir: export/core holds the image
     * files and the saved note, while export itself holds the thumbnail and conf.xml. Runs
     * synchronously on the calling thread, including every file copy.
     */
    private void exportNoteTest() {
        NoteCore note = this.editor.getNote();
        Context context = this.editor.getContext();
        File appExternalDir = context.getExternalFilesDir((String) null);
        File exportDir = new File(appExternalDir, "export");
        // The old export tree is removed first; deleteFile handles the case where export still
        // exists as a plain file.
        FileUtils.deleteRecursively(exportDir);
        if (exportDir.exists() && exportDir.isFile()) {
            FileUtils.deleteFile(exportDir);
        }
        if (!exportDir.exists()) {
            exportDir.mkdirs();
        }
        String parentDir = exportDir.getAbsolutePath();
        File noteDir = new File(parentDir, "core");
        FileUtils.deleteRecursively(noteDir);
        if (!noteDir.exists()) {
            noteDir.mkdirs();
        }
        List<String> paths = note.getImagePaths();
        // A failed copy is printed and skipped, so the export goes on with the remaining images.
        for (int i = 0; i < paths.size(); i++) {
            File file = new File(note.getDataDir() + "/" + ((String) paths.get(i)));
            try {
                FileUtils.copyFile(file, new File(noteDir, (String) paths.get(i)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        note.saveToFile(noteDir + "/note");
        NoteSummary summary = note.buildSummary();
        String thumbKey = null;
        // thumbKey stays null without a picture, which leaves an empty thumb_key element.
        if (summary.picturePath != null) {
            thumbKey = NoteFileUtil.createThumbnailInDir(summary.picturePath, exportDir.getAbsolutePath(), context);
        }
        StringBuilder builder = new StringBuilder();
        File conf = new File(exportDir, "conf.xml");
        builder.append("<note>\n");
        // The preset id and order are fixed, and the title element is always empty.
        builder.append("<id>NOTE_PRESET_33333333333333333333</id>\n");
        builder.append("<order>3</order>\n");
        builder.append("<title></title>\n");
        builder.append("<body>" + summary.body + "</body>\n");
        builder.append("<thumb_key>");
        if (thumbKey != null) {
            builder.append(thumbKey);
        }
        builder.append("</thumb_key>\n");
        builder.append("<remind>false</remind>\n");
        builder.append("</note>\n");
        FileOutputStream out = null;
        BufferedOutputStream bos = null;
        try {
            // false truncates the file instead of appending to it; getBytes uses the platform
            // default charset.
            out = new FileOutputStream(conf, false);
            bos = new BufferedOutputStream(out);
            bos.write(builder.toString().getBytes());
            bos.flush();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layouts reach the preview through the static KPreviewView.previewSource field, which is
     * set before the activity starts, while the note root path travels as an intent extra.
     */
    private void shareNote() {
        KPreviewView.previewSource = this.editor.getLayouts();
        Intent intent = new Intent(this.editor.getContext(), NoteShareActivity.class);
        intent.putExtra("cn.norvavio.note.edit.share.KPreviewView.filePath", this.editor.getNote().getRootPath());
        this.editor.getContext().startActivity(intent);
    }

    /**
     * Same toggle as toggleImageView, for mode 2.
     */
    private void toggleFormatView() {
        if (this.editor.getViews() != null) {
            if (this.editor.getViews().getActiveIndex() == 2) {
                this.editor.getViews().selectMode(-1);
            } else {
                this.editor.getViews().selectMode(2);
            }
        }
    }

    /**
     * Flips the star state: star state 0 sends flag 1, and any other value sends 0.
     * PostRefreshCallback gets the same flag.
     */
    private void toggleStick() {
        int flag = 0;
        if (this.editor.getStarState() == 0) {
            flag = 1;
        }
        NoteServiceFacade.fetchCount(this.editor.getNoteId(), flag, new PostRefreshCallback(this, flag));
    }

    /**
     * Syncs the editor with the stored remind first, so showRemindDialog opens on current values.
     */
    private void showRemind() {
        runAfterRemindSync(new RemindRunnable(this));
    }

    private void showStatistic() {
        new StatisticDialog(this.editor.getContext(), this.editor.getNote()).show();
    }

    /**
     * With no remind (time 0), the dialog opens in mode 0 on a suggested time with type 1.
     * Otherwise it opens in mode 1 on the editor's own time and type. The OK listener is given
     * this dialog.
     */
    final void showRemindDialog() {
        RemindDialog dialog;
        if (this.editor.getRemindTime() == 0) {
            // 向后取整到半小时
            long remindTime = 1800000L * ((System.currentTimeMillis() + 900000L) / 1800000L + 1L);
            dialog = new RemindDialog(this.editor.getContext(), 0, remindTime, 1);
        } else {
            dialog = new RemindDialog(this.editor.getContext(), 1, this.editor.getRemindTime(), this.editor.getRemindType());
        }
        dialog.setOkListener(new RemindDialogClickListener(this, dialog));
        dialog.show();
    }

    /**
     * Shown at most once per stored REMIND_FIRST_TIME flag, because isFirstRemindTime clears it.
     * The positive button opens the permission settings through ReadMeDialogListener, and each
     * show is recorded in statistics.
     */
    final void showReadMeDialog() {
        if (isFirstRemindTime()) {
            CustomDialog dialog = new CustomDialog(this.editor.getContext());
            dialog.setTitleStringRes(StringRes.remind_tips_readme);
            dialog.setTitleRes(StringRes.remind_tips_readme_more);
            dialog.setNegativeButton(StringRes.public_cancel, null);
            dialog.setPositiveButton(StringRes.remind_tips_setting, ColorRes.dialog_item_important_background, new ReadMeDialogListener(this));
            dialog.applyWindowHeight(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            Statistics.recordEvent("note_alarm_read_me_dialog_show");
        }
    }

    /**
     * The flag defaults to true when unset. It is cleared as soon as the feature switch is on,
     * even when permission settings are unavailable and false is returned, so the dialog is not
     * offered on a later call.
     */
    private boolean isFirstRemindTime() {
        if (FeatureSwitch.isEnabled() && PersistentsMgr.getInstance().getBoolean(PersistentPublicKeys.REMIND_FIRST_TIME, true)) {
            PersistentsMgr.getInstance().putBoolean(PersistentPublicKeys.REMIND_FIRST_TIME, false);
            if (OemPermissionHelper.isPermissionSettingsAvailable()) {
                return true;
            }
        }
        return false;
    }

    private void recoverNote() {
        this.editor.getNote().getRestoreManager().recover();
    }

    /**
     * The editor context must be an Activity, since it is cast. With the audio permission granted,
     * the current mode is selected again; without it, the menu is toggled instead. toggleRecording
     * runs either way, and a null view switcher skips everything.
     */
    private void startRecord() {
        if (this.editor.getViews() != null) {
            if (PermissionUtils.checkAndRequestPermission((Activity) this.editor.getContext(), "android.permission.RECORD_AUDIO", false)) {
                this.editor.getViews().selectMode(this.editor.getViews().getActiveIndex());
            } else {
                this.editor.toggleMenu();
            }
            this.editor.getViews().getPanelManager().toggleRecording();
        }
    }

    /**
     * Logged-in users restore at once. Others get a login prompt whose positive button goes to
     * LoginDialogListener and whose negative button goes to RestoreCancelListener.
     */
    private void restoreNote() {
        if (NoteServiceFacade.isLoggedIn()) {
            restoreNoteNow();
            return;
        }
        CustomDialog dialog = new CustomDialog(this.editor.getContext());
        dialog.setTitleRes(StringRes.note_login_to_restore);
        dialog.setPositiveButton(StringRes.action_login, ColorRes.colorAccent, new LoginDialogListener(this));
        dialog.setNegativeButton(StringRes.public_cancel, new RestoreCancelListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Fetches by note id, with PreviewListCallback handling the result.
     */
    final void restoreNoteNow() {
        NoteServiceFacade.fetchList(this.editor.getNoteId(), new PreviewListCallback(this));
    }

    /**
     * Confirmation for ID_SHIFT_DELETE; ShiftDeleteConfirmListener and DeleteCancelListener handle
     * the two buttons.
     */
    private void showShiftDeleteDialog() {
        CustomDialog dialog = new CustomDialog(this.editor.getContext());
        dialog.setTitleRes(StringRes.note_shift_delete_msg);
        dialog.setPositiveButton(StringRes.note_eidt_delete, ColorRes.phone_public_dialog_highlight_color, new ShiftDeleteConfirmListener(this));
        dialog.setNegativeButton(StringRes.public_cancel, new DeleteCancelListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Math.abs stops a clock that moved backwards from blocking actions. A stored time 5 s in the
     * future reads as 5000 ms apart, not -5000, which would pass the < 200 test until the clock
     * caught up.
     */
    private boolean isRecentlyActed() {
        // 200ms 内重复点击无效
        return Math.abs(System.currentTimeMillis() - this.lastActionTime) < 200;
    }

    /**
     * The OK listener receives the dialog so it can dismiss it before deleting.
     */
    public void showDeleteDialog() {
        OkCancelDialog dialog = new PreviewDialog(this, this.editor.getContext());
        dialog.applyDescriptionColors();
        dialog.setOkText(this.editor.getResources().getString(StringRes.note_eidt_delete));
        dialog.setOkListener(new DeleteConfirmListener(this, dialog));
        dialog.show();
    }

    /**
     * The one-argument form passes force = true, so it is never throttled.
     */
    public void handleAction(String id) {
        handleAction(id, true);
    }

    /**
     * Runs the action for id unless force is false and the last action was under 200 ms ago.
     * lastActionTime is updated before the switch, so an unknown id still restarts the 200 ms
     * window while doing nothing else.
     */
    public void handleAction(String id, boolean force) {
        if (force || !isRecentlyActed()) {
            markActionTime();
            switch (id) {
                case "ID_STYLE_CHECK_LIST":
                    // Each style change is bracketed by beginRecord and endRecord with
                    // MODIFY_STYLE; the list, body, title and heading cases below follow the same
                    // pattern.
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    applyCheckListStyle();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_STYLE_NUMBER_LIST":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    applyNumberListStyle();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_STYLE_BULLET_LIST":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    applyBulletListStyle();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_STYLE_BODY":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    applyBodyStyle();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_STYLE_TITLE":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    applyTitleStyle();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_STYLE_HEADING":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    applyHeadingStyle();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_INSERT_PARAGRAPH":
                    // Recorded as INSERT_PARAGRAPH even when the paragraph is locked and nothing
                    // is inserted.
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.INSERT_PARAGRAPH);
                    exitListIfEmpty();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_COPY":
                    // 主动copy，不能开启清除缓存
                    NoteFileUtil.cleanupEnabled = false;
                    editor.getNote().getCursor().copy();
                    return;
                case "ID_PASTE":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.PASTE);
                    editor.getNote().getCursor().paste();
                    editor.getNote().getRestoreManager().endRecord();
                    // Only paste resets lastCleanTime, while copy and cut instead turn
                    // cleanupEnabled off.
                    NoteFileUtil.lastCleanTime = -1;
                    return;
                case "ID_CUT":
                    NoteFileUtil.cleanupEnabled = false;
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.CUT);
                    editor.getNote().getCursor().cut();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_SELECT":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.CURSOR);
                    editor.getNote().getCursor().selectWord();
                    // CursorMenuRunnable is posted 200 ms later, so it runs after endRecord,
                    // outside the CURSOR record.
                    editor.postDelayed(new CursorMenuRunnable(this), 200);
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_SELECT_ALL":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.CURSOR);
                    editor.getNote().getCursor().selectAll();
                    // MenuToggleRunnable likewise runs 200 ms later, after the record has ended.
                    editor.postDelayed(new MenuToggleRunnable(this), 200);
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_BIU":
                    editor.getMenu().showBiuMenu();
                    return;
                case "ID_BOLD":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    editor.getNote().getCursor().toggleBold();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_UNDERLINE":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    editor.getNote().getCursor().toggleUnderline();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_ITALIC":
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.MODIFY_STYLE);
                    editor.getNote().getCursor().toggleItalic();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_DELETE":
                    // Removes at the cursor and is recorded as BACKSPACE.
                    editor.getNote().getRestoreManager().beginRecord(KNoteRestoreManager.KRestoreType.BACKSPACE);
                    editor.getNote().getCursor().deleteCurrent();
                    editor.getNote().getRestoreManager().endRecord();
                    return;
                case "ID_HIDE_KEYBOARD":
                    editor.toggleMenu();
                    return;
                case "ID_EXIT":
                    EventCenter.getInstance().sendEvent(EventName.EDIT_NOTE_TOP_BACK_PRESS);
                    return;
                case "ID_STICK_NOTE":
                    toggleStick();
                    return;
                case "ID_GROUP":
                    showGroupDialog();
                    return;
                case "ID_DELETE_NOTE":
                    showDeleteDialog();
                    return;
                case "ID_CLICK_REMIND":
                    showRemind();
                    return;
                case "ID_CLICK_SHARE":
                    shareNote();
                    return;
                case "ID_CLICK_MORE":
                    editor.getTitleView().showMoreMenu();
                    return;
                case "ID_CLICK_EXPORT_TEST":
                    exportNoteTest();
                    return;
                case "ID_GET_STATISTIC":
                    showStatistic();
                    return;
                case "ID_FORMAT":
                    toggleFormatView();
                    return;
                case "ID_PIC":
                    toggleImageView();
                    return;
                case "ID_RESTORE":
                    restoreNote();
                    return;
                case "ID_RECOVER":
                    recoverNote();
                    return;
                case "ID_RECORD":
                    startRecord();
                    return;
                // 彻底删除
                case "ID_SHIFT_DELETE":
                    showShiftDeleteDialog();
                    break;
            }
        }
    }
}
