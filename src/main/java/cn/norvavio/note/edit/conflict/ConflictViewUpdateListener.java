/*
 * Handles the dialog's "view update" button by replacing the dialog content with the conflict
 * layout: a text view, two tabs and an apply button. It resets the shared choice to the cloud
 * version and wires tab and apply listeners that read and change that flag on the owning dialog.
 */
package cn.norvavio.note.edit.conflict;

import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.note.res.LayoutRes;
import cn.norvavio.note.res.FixedViewIds;

/**
 * 查看更新
 */
class ConflictViewUpdateListener implements DialogInterface.OnClickListener {
    final ConflictNoteDialog owner;

    ConflictViewUpdateListener(ConflictNoteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.clearContent();
        // Reset so the flag matches the cloud tab that is selected below.
        owner.useCloudVersion = true;

        LayoutInflater inflater = LayoutInflater.from(owner.dialog.getContext());
        // 从布局文件构建一个View对象
        View conflictContentView = inflater.inflate(LayoutRes.note_edit_conflict_layout, null);
        // 显示协同冲突文本内容
        TextView contentTextView = (TextView) conflictContentView.findViewById(FixedViewIds.note_edit_conflict_content_container);
        // 将冲突内容视图设置到对话框
        owner.dialog.setMessageView(conflictContentView);
        // 取消内容View的底部边距
        owner.dialog.removeCardBottomPadding();

        // The starting text matches what CloudTabClickListener shows, because the cloud tab starts
        // selected.
        contentTextView.setText(owner.getLocalText());
        owner.bindTabs(conflictContentView);
        // 云端版本
        View cloudVersionTab = conflictContentView.findViewById(FixedViewIds.note_edit_conflict_tab_cloud);
        // 本地版本
        View localVersionTab = conflictContentView.findViewById(FixedViewIds.note_edit_conflict_tab_local);
        cloudVersionTab.setSelected(true);
        localVersionTab.setSelected(false);
        // 为云端版本标签绑定点击事件
        cloudVersionTab.setOnClickListener(new CloudTabClickListener(this, cloudVersionTab, localVersionTab, contentTextView));
        // 为本地版本标签绑定点击事件
        localVersionTab.setOnClickListener(new LocalTabClickListener(this, cloudVersionTab, localVersionTab, contentTextView));
        // 为更新按钮绑定点击事件，点击后更新笔记为选择标签的内容
        ConflictApplyListener applyListener = new ConflictApplyListener(this);
        // The apply listener must dismiss the dialog itself, because initDialog turned
        // auto-dismiss off.
        conflictContentView.findViewById(FixedViewIds.note_edit_conflict_apply).setOnClickListener(applyListener);
    }
}
