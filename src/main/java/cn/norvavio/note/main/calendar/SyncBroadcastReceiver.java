package cn.norvavio.note.main.calendar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.note.base.eventcenter.EventCenter;

/**
 * Tracks sync broadcasts for the calendar screen and schedules the fragment's delayed tasks.
 */
class SyncBroadcastReceiver extends BroadcastReceiver {


    final CalendarFragment fragment;
    /**
     * Set by SYNC_SUCCESS and cleared by SYNC_OVER, so the loading indicator hides only after a
     * sync that reported success. Repeated SUCCESS broadcasts leave it true.
     */
    boolean syncSucceeded;


    SyncBroadcastReceiver(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A String switch needs a non-null action; unmatched actions fall to default and do
        // nothing.
        switch (intent.getAction()) {
            case "cn.norvavio.note.noteservice.broadcast.SYNC_START":
                // A new sync cancels both pending fragment tasks so neither fires mid-sync.
                EventCenter.getInstance().removeCallbacks(fragment.delayedHideTask);
                EventCenter.getInstance().removeCallbacks(fragment.delayedRefreshTask);
                break;

            case "cn.norvavio.note.noteservice.broadcast.SYNC_SUCCESS":
                if (!syncSucceeded) {
                    syncSucceeded = true;
                }
                break;

            case "cn.norvavio.note.noteservice.broadcast.SYNC_OVER":
                if (syncSucceeded) {
                    syncSucceeded = false;
                    fragment.hideLoading();
                }
                // Cancelling before posting keeps only one delayedRefreshTask queued, running 1000
                // ms after the sync ends.
                EventCenter.getInstance().removeCallbacks(fragment.delayedHideTask);
                EventCenter.getInstance().removeCallbacks(fragment.delayedRefreshTask);
                EventCenter.getInstance().postDelayed(fragment.delayedRefreshTask, 1000);
                break;

            case "cn.norvavio.note.noteservice.broadcast.REMIND_CHANGED_BY_ALARM":
                fragment.hideLoading();
                break;

            default:
                break;
        }
    }
}
