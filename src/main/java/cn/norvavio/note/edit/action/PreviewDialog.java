/*
 * OkCancelDialog bound to an EditActionHandler, with an empty applyThemeColors override, so this
 * class applies no theme colors.
 */
package cn.norvavio.note.edit.action;

import android.content.Context;

import cn.norvavio.note.base.dialog.OkCancelDialog;

/**
 * 预览对话框.
 */
class PreviewDialog extends OkCancelDialog {
    final EditActionHandler owner;

    PreviewDialog(EditActionHandler owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected void applyThemeColors() {
    }
}
