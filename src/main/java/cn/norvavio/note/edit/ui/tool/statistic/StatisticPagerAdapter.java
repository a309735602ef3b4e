/*
 * Supplies the two fixed statistics pages to the dialog's ViewPager, reusing each item's single
 * inflated view. currentIndex is set by selectPage and flipped by StatisticPageChangeListener, and
 * it decides which page's progress bar is shown or checked. bindAll copies each available result
 * into its page and hides that page's progress bar.
 */
package cn.norvavio.note.edit.ui.tool.statistic;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.note.R;

import java.util.List;

public class StatisticPagerAdapter extends PagerAdapter {

    private List<StatisticItem> items;

    /**
     * 监听
     */
    StatisticPageListener listener;
    /**
     * 当前页
     */
    int currentIndex;

    public StatisticPagerAdapter(List<StatisticItem> items) {
        this.items = items;
        currentIndex = 0;
    }

    @Override
    public int getItemPosition(Object object) {
        View view = (View) object;
        // The tag is the position set in instantiateItem. The current page reports POSITION_NONE,
        // so notifyDataSetChanged makes the pager destroy and re-add it, while the other page
        // stays in place.
        return currentIndex == (int) view.getTag() ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public int getCount() { return 2; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Binding here fills in any results that were counted before the page was attached.
        bindAll();
        View view = items.get(position).view;
        view.setTag(position);
        container.addView(view);
        return items.get(position).view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { container.removeView(items.get(position).view); }

    public void selectPage(StatisticPageListener listener, int index) {
        this.listener = listener;
        this.currentIndex = index;
        // Notifies right away, so the listener sees the start page before any swipe; the listener
        // passed in must not be null.
        this.listener.onPageSelected(index);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    public void clearListener() {
        listener = null;
    }

    /**
     * 展示进度条。
     *
     * @param view 目标视图
     */
    private void showProgress(View view) {
        view.findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
    }

    /**
     * 显示当前进度条。
     */
    public void showCurrentProgress() { showProgress(items.get(currentIndex).view); }

    /**
     * The progress bar's visibility serves as the loading flag, so StatisticTask skips posting
     * another refresh while a progress bar is shown.
     */
    public boolean isCurrentLoading() {
        return items.get(currentIndex).view.findViewById(R.id.progressbar).getVisibility() == View.VISIBLE;
    }

    /**
     * 绑定所有数据。
     */
    public void bindAll() {
        for (StatisticItem item : items) {
            bindItem(item.statistics, item.view);
        }
    }

    /**
     * 绑定数据。
     *
     * @param statistic 统计结果
     * @param itemView  结果视图
     */
    private void bindItem(TextStatistics statistic, View itemView) {
        // A page with no result is left untouched, keeping its progress bar and whatever text the
        // layout shows.
        if (statistic != null) {
            itemView.findViewById(R.id.progressbar).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(R.id.note_edit_dialog_item_wotd_tv)).setText("" + statistic.getWordCount());
            ((TextView) itemView.findViewById(R.id.note_edit_dialog_item_char_with_blank_tv)).setText(
                    "" + statistic.getCharCountWithSpaces());
            ((TextView) itemView.findViewById(R.id.note_edit_dialog_item_char_without_blank_tv)).setText(
                    "" + statistic.getCharCount());
        }
    }
}
