/*
 * Turns ViewPager page changes into calls on the adapter's listener. Each selection flips the
 * adapter's current index between 0 and 1 and notifies the listener at once, then notifies it
 * again the next time the scroll offset comes within 0.05 of a page edge. While the adapter has no
 * listener, selections are ignored and the index does not flip.
 */
package cn.norvavio.note.edit.ui.tool.statistic;

import android.support.v4.view.ViewPager;

/**
 * 统计滑动控制器。
 *
 */
public class StatisticPageChangeListener implements ViewPager.OnPageChangeListener {

    /**
     * 初始化。
     *
     * @param adapter 适配器
     */
    public StatisticPageChangeListener(StatisticPagerAdapter adapter) {
        this.adapter = adapter;
        pendingSelect = false;
    }

    @Override
    public void onPageScrollStateChanged(int state) { }

    @Override
    public void onPageScrolled(int index, float x, int y) {

        if ((x >= 0.95 || x <= 0.05) && pendingSelect) {
            adapter.listener.onPageSelected(adapter.currentIndex);
            pendingSelect = false;
        }
    }

    @Override
    public void onPageSelected(int p) {

        if (adapter.listener != null) {
            adapter.currentIndex = adapter.currentIndex == 0 ? 1 : 0;
            adapter.listener.onPageSelected(adapter.currentIndex);
            pendingSelect = true;
        }
    }

    /**
     * 统计结果适配器。
     */
    final StatisticPagerAdapter adapter;
    private boolean pendingSelect;
}
