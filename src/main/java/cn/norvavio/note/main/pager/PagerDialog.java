/*
 * OkCancelDialog whose theme-color hook is overridden with an empty body, so this hook applies no
 * theme colors; it also keeps the panel.
 */
package cn.norvavio.note.main.pager;

import android.content.Context;

import cn.norvavio.note.base.dialog.OkCancelDialog;

class PagerDialog extends OkCancelDialog {
    final NoteEditPanel panel;

    PagerDialog(NoteEditPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected void applyThemeColors() {
    }
}
