/*
 * Turns taps on the selection menu into editor commands by view id, records statistics for copy,
 * cut and select-all, and closes the menu after any tap.
 */
package cn.norvavio.note.edit.ui.menu;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.res.FixedViewIds;

class SelectionMenuClickListener implements View.OnClickListener {

        final SelectionMenu menu;

        SelectionMenuClickListener(SelectionMenu infoVar) {
            this.menu = infoVar;
        }

        public void onClick(View view) {


            //响应点击事件
            if (view.getId() == FixedViewIds.note_edit_copy){
                menu.editor.getCommandCenter().handleAction("ID_COPY");
                Statistics.recordEvent("note_edit_menu_copy");
            } else if (view.getId() == FixedViewIds.note_edit_cut){
                menu.editor.getCommandCenter().handleAction("ID_CUT");
                Statistics.recordEvent("note_edit_menu_cut");
            } else if (view.getId() ==  FixedViewIds.note_edit_biu){
                // The combined format entry sends ID_BIU and records no statistic.
                menu.editor.getCommandCenter().handleAction("ID_BIU");
            } else if (view.getId() == FixedViewIds.note_edit_selectall){
                menu.editor.getCommandCenter().handleAction("ID_SELECT_ALL");
                Statistics.recordEvent("note_edit_menu_select_all");
            }

            // dismiss stamps lastDismissTime, so SelectionMenu.show ignores requests for the next
            // 200 ms.
            menu.dismiss();
        }

}
