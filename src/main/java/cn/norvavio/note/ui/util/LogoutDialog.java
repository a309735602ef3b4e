package cn.norvavio.note.ui.util;

import android.content.Context;

import cn.norvavio.note.base.dialog.OkCancelDialog;

final class LogoutDialog extends OkCancelDialog {

    LogoutDialog(Context context) {
        super(context);
    }

    /**
     * Left empty so the parent dialog builds no extra content here.
     */
    @Override
    protected void createContentView() {
    }
}
