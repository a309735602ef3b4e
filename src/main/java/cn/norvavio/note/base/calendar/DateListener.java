/*
 * Callback that receives a Calendar when a calendar date is selected.
 */
package cn.norvavio.note.base.calendar;

import java.util.Calendar;

/**
 * 回调接口,监听选中日期的状态
 */
public interface DateListener {
    void onDateSelected(Calendar item);
}
