package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemCountChangedListener;

/**
 * Shows the fragment's empty view when the list count drops to 0 and hides it (GONE) for any other
 * count.
 */
class ScrollStateListener implements OnItemCountChangedListener {


    final CalendarFragment fragment;


    ScrollStateListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemCountChanged(int count) {
        fragment.emptyView.setVisibility(0 == count ? View.VISIBLE : View.GONE);
    }
}
