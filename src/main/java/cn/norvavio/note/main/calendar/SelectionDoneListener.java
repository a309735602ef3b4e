package cn.norvavio.note.main.calendar;

import android.view.View;

/**
 * Shows the loading indicator only while the list is in selection mode; outside it a tap does
 * nothing.
 */
class SelectionDoneListener implements View.OnClickListener {


    final CalendarFragment fragment;


    SelectionDoneListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.remindAdapter.isSelectionMode()) {
            fragment.showLoading();
        }
    }
}
