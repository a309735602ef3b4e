package cn.norvavio.note.main.calendar;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

/**
 * On error, cancels both pending fragment tasks and schedules only delayedHideTask after 1000 ms.
 * Removing first means at most one copy is queued, and delayedRefreshTask does not run.
 */
class ReloadErrorCallback extends NoOpListener<Void> {


    final CalendarFragment fragment;


    ReloadErrorCallback(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String message) {
        EventCenter.getInstance().removeCallbacks(fragment.delayedHideTask);
        EventCenter.getInstance().removeCallbacks(fragment.delayedRefreshTask);
        EventCenter.getInstance().postDelayed(
                fragment.delayedHideTask, 1000);
    }
}
