/*
 * Maps taps on BottomToolBar's buttons, by view id, to action id strings sent to the bar's command
 * center; bind sets that handler before it attaches any listener. Checklist, done and recover taps
 * also record a statistics event, while image, record and format taps do not. Unknown ids are
 * ignored.
 */
package cn.norvavio.note.edit.ui.tool;

import android.view.View;

import cn.norvavio.note.R;
import cn.norvavio.note.base.stats.Statistics;

class ToolBarClickListener implements View.OnClickListener {
    final BottomToolBar toolBar;

    ToolBarClickListener(BottomToolBar bar) {
        toolBar = bar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bottom_item_list) {
            toolBar.commandCenter.handleAction("ID_STYLE_CHECK_LIST");
            Statistics.recordEvent("note_edit_click_checklist");
        } else if (v.getId() == R.id.bottom_item_image) {
            toolBar.commandCenter.handleAction("ID_PIC");
        } else if (v.getId() == R.id.bottom_item_record) {
            toolBar.commandCenter.handleAction("ID_RECORD");
        } else if (v.getId() == R.id.bottom_item_format) {
            toolBar.commandCenter.handleAction("ID_FORMAT");
        } else if (v.getId() == R.id.bottom_item_done) {
            toolBar.commandCenter.handleAction("ID_HIDE_KEYBOARD");
            Statistics.recordEvent("note_edit_click_complete_button");
        } else if (v.getId() == R.id.bottom_item_recover) {
            toolBar.commandCenter.handleAction("ID_RECOVER");
            Statistics.recordEvent("note_edit_undo");
        }
    }
}
