/*
 * Click handler for the reminder's confirm button: it calls ReminderFragment.onConfirm, which
 * reschedules, broadcasts and closes, then records a statistics event.
 */
package cn.norvavio.note.remind.ui;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;

class OkClickListener implements View.OnClickListener {

    final ReminderFragment fragment;

    OkClickListener(ReminderFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        this.fragment.onConfirm();
        Statistics.recordEvent("note_alarm_dialog_ok");
    }
}
