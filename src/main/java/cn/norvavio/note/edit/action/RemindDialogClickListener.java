/*
 * Handles OK in the remind dialog. Mode 1, an existing remind, clears it, or first turns the
 * dialog into a clear-tip confirmation. Any other mode saves the chosen time and type: a note that
 * already has a remind is updated at once, while a note without one first gets a confirmation
 * whose text depends on whether it has a group. The paths that set a time also offer the one-time
 * read-me dialog.
 */
package cn.norvavio.note.edit.action;

import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.remind.RemindDialog;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.res.StringRes;

class RemindDialogClickListener implements View.OnClickListener {
    final RemindDialog dialog;
    final EditActionHandler host;

    RemindDialogClickListener(EditActionHandler host, RemindDialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog.getMode() == 1) {
            if (this.dialog.hasRemindSet()) {
                this.host.editor.setRemind(0, 0, true, new CalendarRemoveRunnable(this));
                this.dialog.dismiss();
                Statistics.recordEvent("note_edit_remove_from_calendar");
            } else {
                // With no remind set, the dialog stays open with its content hidden, showing the
                // clear tip and an OK button.
                this.dialog.setDescriptionText(this.host.editor.getResources().getString(StringRes.public_remind_clear_tips));
                this.dialog.setOkText(this.host.editor.getResources().getString(StringRes.public_ok));
                this.dialog.hideContent();
            }
        } else {
            if (this.dialog.isClearing()) {
                Statistics.recordEvent("note_edit_close_remind");
            }
            if (this.dialog.getMode() == 2 && this.dialog.isTimeChanged()) {
                Statistics.recordEvent("note_edit_modify_remind_time");
            }
            long remindTime = this.dialog.getRemindTimeMillis();
            // The type is 1 when the dialog's remind is enabled and 0 otherwise, except that a
            // stored type 2 is kept: editor type 2 with the remind disabled gives 2, not 0.
            int remindType = this.dialog.isRemindEnabled() ? 1 : 0;
            if (this.host.editor.getRemindType() == 2 && remindType == 0) {
                remindType = 2;
            }
            // A time above 0 means the note already has a remind, so no confirmation is asked.
            if (this.host.editor.getRemindTime() > 0) {
                this.host.editor.setRemind(remindTime, remindType, true, new RemindSetRunnable(this));
                this.host.showReadMeDialog();
            } else {
                int desResId = TextUtils.isEmpty(this.host.editor.getGroupId()) ? StringRes.public_set_remind_from_default : StringRes.public_set_remind_from_group;
                OkCancelDialog dialog = new OkCancelDialog(this.host.editor.getContext());
                dialog.setDescriptionText(this.host.editor.getContext().getString(desResId));
                dialog.setOkListener(new RemindSetClickListener(this, dialog, remindTime, remindType));
                dialog.show();
            }
            // The remind dialog closes on both paths, before the confirmation is answered.
            this.dialog.dismiss();
        }
    }
}
