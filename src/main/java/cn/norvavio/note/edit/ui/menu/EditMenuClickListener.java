/*
 * Click handler for the text edit popup menu. It maps the select, select-all and paste buttons to
 * editor command strings, records a statistics event for each, and then dismisses the menu.
 */
package cn.norvavio.note.edit.ui.menu;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.res.ViewIds;

class EditMenuClickListener implements View.OnClickListener {
    final TextMenu menu;

    EditMenuClickListener(TextMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.note_edit_select) {
            this.menu.editor.getCommandCenter().handleAction("ID_SELECT");
            Statistics.recordEvent("note_edit_menu_select");
        } else if (v.getId() == ViewIds.note_edit_selectall) {
            this.menu.editor.getCommandCenter().handleAction("ID_SELECT_ALL");
            Statistics.recordEvent("note_edit_menu_select_all");
        } else if (v.getId() == ViewIds.note_edit_paste) {
            this.menu.editor.getCommandCenter().handleAction("ID_PASTE");
            Statistics.recordEvent("note_edit_menu_paste");
        }
        // The menu is dismissed on every click, including a view whose id matches none of the
        // three buttons.
        this.menu.dismiss();
    }
}
