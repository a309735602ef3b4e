package cn.norvavio.note.base.calendar;

import android.support.v4.view.ViewPager;

class MonthPageListener implements ViewPager.OnPageChangeListener {
    final MonthLayout layout;
    private int scrollState;
    private boolean pendingRefresh;
    private int selectedPage;

    MonthPageListener(MonthLayout layout) {
        this.layout = layout;
    }

    // Receives the new scroll state; refreshes once scrolling has come to rest
    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // A selection that arrived mid-scroll is applied once the pager comes to rest, and only
        // once.
        if (state == ViewPager.SCROLL_STATE_IDLE && pendingRefresh) {
            layout.refreshCurrentPage();
            pendingRefresh = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    // Receives the newly selected page; defers the refresh while still scrolling
    @Override
    public void onPageSelected(int position) {
        selectedPage = position;
        // When the pager is idle the refresh happens at once; otherwise it waits for the idle
        // state.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.refreshCurrentPage();
        } else {
            pendingRefresh = true;
        }
    }
}
