package cn.norvavio.note.base.calendar;

import android.support.v4.view.ViewPager;

class WeekPageListener implements ViewPager.OnPageChangeListener {
    final WeekLayout layout;
    private int scrollState;
    private boolean pendingRefresh;
    private int selectedPage;

    WeekPageListener(WeekLayout layout) {
        this.layout = layout;
    }

    // Receives the new scroll state; refreshes once scrolling has come to rest
    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        // A selection that arrived while scrolling is applied once, when the pager comes to rest.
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
        // Refreshes at once when idle; otherwise defers the refresh to the idle state.
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            layout.refreshCurrentPage();
        } else {
            pendingRefresh = true;
        }
    }
}
