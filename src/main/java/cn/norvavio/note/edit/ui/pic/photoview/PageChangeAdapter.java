package cn.norvavio.note.edit.ui.pic.photoview;

import android.support.v4.view.ViewPager;

/**
 * Reports each newly selected page to the pager adapter, which passes it on to the activity.
 */
class PageChangeAdapter extends ViewPager.SimpleOnPageChangeListener {
    final PhotoPagerAdapter adapter;

    PageChangeAdapter(PhotoPagerAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Only selection is passed on. Scroll callbacks keep the empty defaults of
     * SimpleOnPageChangeListener.
     */
    @Override
    public void onPageSelected(int position) {
        this.adapter.onPageSelected(position);
    }
}
