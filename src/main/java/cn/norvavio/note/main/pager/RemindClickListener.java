/*
 * Handles the OK button of the reminder dialog for the note at index. Mode 1 clears the reminder
 * in two clicks. Otherwise the chosen time is applied directly when the source type is 1. Any
 * other source type first asks for confirmation in a new OkCancelDialog, whose
 * RemindConfirmListener applies the values.
 */
package cn.norvavio.note.main.pager;

import android.view.View;

import cn.norvavio.note.R;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.remind.RemindDialog;

class RemindClickListener implements View.OnClickListener {
    final NoteEditPanel panel;
    final RemindDialog dialog;
    final int index;

    RemindClickListener(NoteEditPanel panel, RemindDialog dialog, int index) {
        this.panel = panel;
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 clears the reminder. The first click turns the dialog into a confirm prompt and
        // keeps it open; a click on that prompt clears at once (time 0, flag 0) and closes.
        if (dialog.getMode() == 1) {
            if (dialog.isDescriptionVisible()) {
                panel.listController.setRemind(index, 0, 0);
                dialog.dismiss();
            } else {
                dialog.setDescriptionText(panel.panel.getResources().getString(R.string.public_remind_clear_tips));
                dialog.setOkText(panel.panel.getResources().getString(R.string.public_ok));
                dialog.hideContent();
            }
        } else {
            // The enabled flag becomes 1 or 0 for setRemind. For example, an enabled reminder at
            // time t leads to setRemind(index, t, 1).
            long time = dialog.getRemindTimeMillis();
            boolean enable = dialog.isRemindEnabled();
            int remindEnabled = enable ? 1 : 0;
            if (1 == panel.listController.getSourceType()) {
                panel.listController.setRemind(index, time, remindEnabled);
            } else {
                // The confirmation text names where the note comes from: source type 2 uses the
                // group message, and any other type uses the default one.
                int resId = R.string.public_set_remind_from_default;
                if (2 == panel.listController.getSourceType()) {
                    resId = R.string.public_set_remind_from_group;
                }
                OkCancelDialog d = new OkCancelDialog(panel.panel.getContext());
                d.setDescriptionText(panel.panel.getContext().getString(resId));
                d.setOkListener(new RemindConfirmListener(this, d, time, remindEnabled));
                d.show();
            }
            // The reminder dialog closes right away on both paths, before any confirmation is
            // answered; the chosen values travel on in RemindConfirmListener.
            dialog.dismiss();
        }
    }
}
