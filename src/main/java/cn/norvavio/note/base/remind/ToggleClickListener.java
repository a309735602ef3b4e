/*
 * When the layout around the reminder check box is clicked while the check box is disabled,
 * records the statistics event "note_remind_dialog_unable". Otherwise it does nothing.
 */
package cn.norvavio.note.base.remind;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;

class ToggleClickListener implements View.OnClickListener {

    final RemindDialog dialog;

    ToggleClickListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!dialog.remindToggle.isEnabled()) {
            Statistics.recordEvent("note_remind_dialog_unable");
        }
    }
}
