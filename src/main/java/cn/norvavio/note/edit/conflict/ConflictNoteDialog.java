/*
 * Shows a non-cancelable dialog for a note sync conflict. Its single "view update" button swaps in
 * a tab view that compares two plain texts, and the apply button writes the choice back through
 * the note service. The tab and apply listeners share this object's useCloudVersion flag,
 * noteInfo, localPath and accountId. After applying, the file at localPath is deleted and the
 * dialog dismissed.
 */
package cn.norvavio.note.edit.conflict;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.core.NoteCore;
import cn.norvavio.note.core.NoteSummary;
import cn.norvavio.note.core.util.FileUtils;
import cn.norvavio.note.core.util.NoteFiles;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.res.ColorRes;
import cn.norvavio.note.res.DrawableRes;
import cn.norvavio.note.res.FixedViewIds;
import cn.norvavio.note.res.StringRes;

import java.io.File;

public class ConflictNoteDialog {

    // 自定义Dialog
    CustomDialog dialog;

    // 标识当前选中的是否为云端版本标签
    boolean useCloudVersion = true;

    // 当前笔记信息
    final NoteCore noteInfo;
    // 冲突文件的accountId
    final String accountId;
    // 存放冲突笔记的文件路径
    final String localPath;
    // 查看版本更新
    private DialogInterface.OnClickListener viewUpdateListener = new ConflictViewUpdateListener(this);

    /**
     * Lazy cache for getLocalText; cachedLabel below caches noteInfo's plain text for
     * getCloudText.
     */
    private String cachedContent;

    private String cachedLabel;

    /**
     * The dialog is built here, so it is non-null for the object's whole life.
     * ConflictNoteReceiver passes its noteId in the accountId position.
     */
    public ConflictNoteDialog(Context context, NoteCore noteInfo, String localPath, String accountId) {
        this.noteInfo = noteInfo;
        this.accountId = accountId;
        this.localPath = localPath;
        initDialog(context);
    }

    private void initDialog(Context context) {
        // 创建自定义对话框
        dialog = new CustomDialog(context);
        // Neither an outside tap nor the back key can close this dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // "View update" replaces the content with the tabs, so its tap must not close the dialog;
        // the apply button closes it.
        dialog.setAutoDismiss(false);
        dialog.applyWindowHeight(false);
        dialog.setTitleRes(StringRes.note_edit_conflict_tip);
        dialog.setPositiveButton(StringRes.note_edit_conflict_view_update,
                ColorRes.dialog_item_important_background,
                viewUpdateListener);
    }

    /**
     * Tints both tab labels and both underlines from one ColorStateList. The selected state gets
     * the themed important color and any other state gets the unselected tab color; the apply
     * button always gets the themed color.
     */
    void bindTabs(View view) {
        TextView cloudTabText = (TextView) view.findViewById(FixedViewIds.note_edit_conflict_tab_cloud_textview);
        TextView localTabText = (TextView) view.findViewById(FixedViewIds.note_edit_conflict_tab_local_textview);
        View cloudTabUnderline = view.findViewById(FixedViewIds.note_edit_conflict_cloud_tab_underline);
        View localTabUnderline = view.findViewById(FixedViewIds.note_edit_conflict_local_tab_underline);
        Button applyButton = (Button) view.findViewById(FixedViewIds.note_edit_conflict_apply);

        int textColor = ITheme.getColor(ColorRes.dialog_item_important_background, ITheme.FillingColor.nine);
        int[] colors = new int[]{textColor, view.getResources().getColor(ColorRes.note_edit_conflict_tab_unselected)};
        // A ColorStateList uses the first entry that matches, and the empty state set matches
        // every view, so that entry must stay last or the selected color never shows.
        int[][] states = new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}};

        ColorStateList colorStateList = new ColorStateList(states, colors);
        cloudTabText.setTextColor(colorStateList);
        localTabText.setTextColor(colorStateList);
        applyButton.setTextColor(textColor);

        Drawable cloudTabUnderlineDrawable = view.getResources().getDrawable(
                DrawableRes.note_edit_conflict_tab_underline_selector);
        DrawableCompat.setTintList(cloudTabUnderlineDrawable, colorStateList);
        cloudTabUnderline.setBackgroundDrawable(cloudTabUnderlineDrawable);

        Drawable localTabUnderlineDrawable = view.getResources().getDrawable(
                DrawableRes.note_edit_conflict_tab_underline_selector);
        DrawableCompat.setTintList(localTabUnderlineDrawable, colorStateList);
        localTabUnderline.setBackgroundDrawable(localTabUnderlineDrawable);
    }

    /**
     * 上传冲突解决的笔记文件
     */
    final void applyConflictChoice() {
        // Picks one of three upload paths from picturePath. A null or empty path shares the text
        // only. An existing file gets a thumbnail id that is flagged and shared with the note. A
        // missing file shares the note with no file id, then uploads, and ConflictDownloadCallback
        // attaches a thumbnail once the upload reports true.
        NoteSummary nc = noteInfo.buildSummary();
        if (TextUtils.isEmpty(nc.picturePath)) {
            // 不包含附件
            NoteServiceFacade.shareNote(accountId, nc.title, nc.body, noteInfo.getDataDir(), null);
        } else if (new File(nc.picturePath).exists()) {
            // 本地包含附件
            String fileId = NoteFileUtil.createThumbnail(nc.picturePath, dialog.getContext());
            NoteServiceFacade.setFlag(fileId, NoteFileUtil.thumbDir + "/" + fileId, true);
            NoteServiceFacade.shareNote(accountId, nc.title, nc.body, noteInfo.getDataDir(), fileId);
        } else {
            // 本地不存在附件，附件处理完成后由回调继续
            String fileId = NoteFiles.decodePath(FileUtils.getFileName(nc.picturePath));
            NoteServiceFacade.shareNote(accountId, nc.title, nc.body, noteInfo.getDataDir(), null);
            NoteServiceFacade.uploadFile(accountId, fileId, nc.picturePath, new ConflictDownloadCallback(this, nc));
        }
    }

    /**
     * 删除冲突笔记文件
     */
    final void deleteLocalFile() {
        File conflictFile = new File(localPath);
        if (conflictFile.exists()) {
            FileUtils.deleteFile(conflictFile);
        }
    }

    /**
     * The value is computed once per dialog, but a null result from toPlainText is not cached, so
     * it is recomputed on the next call.
     */
    final String getCloudText() {
        if (cachedLabel == null) {
            cachedLabel = noteInfo.toPlainText();
        }
        return cachedLabel;
    }

    final String getLocalText() {
        if (cachedContent == null) {
            cachedContent = NoteCore.readPlainText(localPath);
        }
        return cachedContent;
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        dialog.show();
        Statistics.recordEvent("note_conflict_dialog_show");
    }

    /**
     * 返回对话框显示状态
     */
    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 隐藏对话框
     */
    public void dismissDialog() {
        dialog.dismiss();
    }
}
