/*
 * Click listener that ignores every tap; its onClick body is empty, so the dialog's own behavior
 * alone applies.
 */
package cn.norvavio.note.edit.action;

import android.content.DialogInterface;

/**
 * 对话框取消按钮监听器，不执行任何操作.
 */
class RestoreCancelListener implements DialogInterface.OnClickListener {
    final EditActionHandler owner;

    RestoreCancelListener(EditActionHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
