/*
 * Confirms a reminder for a note outside source type 1. It closes the confirm dialog and applies
 * the captured time and flag to the index held by RemindClickListener. It then records a
 * statistics event for a move from group (type 2) or from default (type 0) to the calendar; other
 * types record nothing.
 */
package cn.norvavio.note.main.pager;

import android.view.View;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.stats.Statistics;

class RemindConfirmListener implements View.OnClickListener {
    final RemindClickListener listener;
    final OkCancelDialog dialog;
    final long millis;
    final int enabled;

    RemindConfirmListener(RemindClickListener listener, OkCancelDialog dialog, long millis, int enabled) {
        this.listener = listener;
        this.dialog = dialog;
        this.millis = millis;
        this.enabled = enabled;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        listener.panel.listController.setRemind(listener.index, millis, enabled);
        if (listener.panel.listController.getSourceType() == 2) {
            Statistics.recordEvent("note_move_from_group_to_calendar");
        } else if (listener.panel.listController.getSourceType() == 0) {
            Statistics.recordEvent("note_move_from_default_to_calendar");
        }
    }
}
