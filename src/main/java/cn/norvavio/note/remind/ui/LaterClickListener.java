/*
 * Click handler for the reminder's later button: it hides the notification panel, shows the layout
 * of snooze time options and records a statistics event. Choosing an actual time is handled by
 * TimeOptionClickListener.
 */
package cn.norvavio.note.remind.ui;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;

class LaterClickListener implements View.OnClickListener {
    final ReminderFragment fragment;
    final View notifyView;
    final View laterLayout;

    LaterClickListener(ReminderFragment fragment, View notifyView, View laterLayout) {
        this.fragment = fragment;
        this.notifyView = notifyView;
        this.laterLayout = laterLayout;
    }

    public void onClick(View view) {
        this.notifyView.setVisibility(View.INVISIBLE);
        this.laterLayout.setVisibility(View.VISIBLE);
        Statistics.recordEvent("note_alarm_dialog_later");
    }
}
