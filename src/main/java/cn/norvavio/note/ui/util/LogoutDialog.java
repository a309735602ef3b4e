package cn.norvavio.note.ui.util;

import android.content.Context;

import cn.norvavio.note.base.dialog.OkCancelDialog;

final class LogoutDialog extends OkCancelDialog {

    LogoutDialog(Context context) {
        super(context);
    }

    /**
     * Left empty so showing the dialog keeps the description colours set by
     * applyDescriptionColors instead of the theme's.
     */
    @Override
    protected void applyThemeColors() {
    }
}
