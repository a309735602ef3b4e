package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;

/**
 * Menu action that starts a sync when logged in and otherwise asks the user to log in. The click
 * is recorded either way.
 */
class SyncClickListener implements View.OnClickListener {


    final CalendarFragment fragment;


    SyncClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.morePopup.dismiss();
        if (fragment.noteService.isLoggedIn()) {
            // refreshCount is bumped before loadReminders(true) starts, then the spinner is turned
            // on.
            fragment.refreshCount++;
            fragment.loadReminders(true);
            fragment.setRefreshing(true);
        } else {
            fragment.showLoginDialog();
        }
        Statistics.recordEvent("note_sync_in_calendar");
    }
}
