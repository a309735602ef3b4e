package cn.norvavio.note.edit.ui.tool.statistic;

/**
 * 统计面板和滑动控制器交互接口。
 *
 */
public interface StatisticPageListener {

    /**
     * 页面切换通知。
     *
     * @param index 页面标识
     */
    void onPageSelected(int index);
}
