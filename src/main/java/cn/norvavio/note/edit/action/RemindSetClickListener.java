/*
 * OK button of the confirmation shown when a note without a remind gets one. It records whether
 * the note had a group, dismisses the confirmation, sets the remind with the time and type chosen
 * earlier, and offers the read-me dialog.
 */
package cn.norvavio.note.edit.action;

import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.stats.Statistics;

class RemindSetClickListener implements View.OnClickListener {
    final RemindDialogClickListener parent;
    final OkCancelDialog dialog;
    /**
     * Time and type are copied from the remind dialog, which is already dismissed when this runs.
     */
    final long time;
    final int type;

    RemindSetClickListener(RemindDialogClickListener parent, OkCancelDialog dialog, long remindTime, int remindType) {
        this.parent = parent;
        this.dialog = dialog;
        this.time = remindTime;
        this.type = remindType;
    }

    @Override
    public void onClick(View view) {
        if (TextUtils.isEmpty(this.parent.host.editor.getGroupId())) {
            Statistics.recordEvent("note_move_from_default_to_calendar");
        } else {
            Statistics.recordEvent("note_move_from_group_to_calendar");
        }
        this.dialog.dismiss();
        this.parent.host.editor.setRemind(this.time, this.type, true, new CalendarMoveRunnable(this));
        this.parent.host.showReadMeDialog();
    }
}
