package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;
import cn.norvavio.note.base.stats.Statistics;

/**
 * Starts selection mode on a long press and selects the pressed row. Long presses in selection
 * mode, and positions outside 0 to getItemCount()-1, do nothing.
 */
class ItemLongClickListener implements OnItemLongClickListener {


    final CalendarFragment fragment;


    ItemLongClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (0 <= position &&
                position < fragment.remindAdapter.getItemCount()) {
            if (fragment.remindAdapter.isSelectionMode()) {
                // 编辑模式
            } else {
                // 进入编辑模式
                fragment.remindAdapter.setSelectionMode(true);
                // The mode is switched on before toggling, so the first toggle selects the row.
                fragment.remindAdapter.toggleSelection(position);
                Statistics.recordEvent("note_long_click_in_remind");
            }
        }
    }
}
