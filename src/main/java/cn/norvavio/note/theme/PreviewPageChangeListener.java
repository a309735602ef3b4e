/*
 * Redraws the preview pager's container on every scroll step so it repaints while pages move; page
 * selection and scroll-state changes are ignored.
 */
package cn.norvavio.note.theme;

import android.support.v4.view.ViewPager;

class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final ThemeDescActivity activity;

    PreviewPageChangeListener(ThemeDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        activity.viewPagerContainer.invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
