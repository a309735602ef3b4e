/*
 * Holds one statistics page: the text to count, the inflated view that shows the result, and the
 * result itself, which stays null until it is counted, either at dialog setup or by StatisticTask.
 */
package cn.norvavio.note.edit.ui.tool.statistic;

import android.view.View;

public class StatisticItem {

    /**
     * 弹窗对象
     */
    final StatisticDialog dialog;
    /**
     * 原始文本
     */
    String text;
    /**
     * 显示视图
     */
    View view;

    /**
     * 统计结果。
     */
    TextStatistics statistics;

    public StatisticItem(StatisticDialog dialog, String text, View view, TextStatistics statistics) {
        this.dialog = dialog;
        this.text = text;
        this.view = view;
        this.statistics = statistics;
    }
}
