/*
 * Dialog button listener whose onClick does nothing, so a tap on its button adds no action beyond
 * the dialog's own handling.
 */
package cn.norvavio.note.edit.action;

import android.content.DialogInterface;

/**
 * 对话框取消按钮监听器，不执行任何操作.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final EditActionHandler owner;

    DeleteCancelListener(EditActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
