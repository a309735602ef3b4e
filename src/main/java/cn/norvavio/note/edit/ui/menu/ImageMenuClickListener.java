/*
 * Dispatches taps on the image menu's copy, cut, delete and select-all items to the editor's
 * command center by view id, records a statistics event for each, and always dismisses the menu
 * afterwards.
 */
package cn.norvavio.note.edit.ui.menu;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.res.FixedViewIds;

class ImageMenuClickListener implements View.OnClickListener {

    /**
     * Holds the menu so the listener can reach its editor and close it.
     */
    final ImageMenu menu;

    ImageMenuClickListener(ImageMenu menu) {
        this.menu = menu;
    }

    /**
     * An unrecognized id runs no command and records nothing, but still falls through to dismiss.
     */
    public void onClick(View view) {
        //响应点击事件
        if (view.getId() == FixedViewIds.note_edit_copy) {
            menu.editor.getCommandCenter().handleAction("ID_COPY");
            // Copy and cut record the same event names that SelectionMenuClickListener uses.
            Statistics.recordEvent("note_edit_menu_copy");
        } else if (view.getId() == FixedViewIds.note_edit_cut) {
            menu.editor.getCommandCenter().handleAction("ID_CUT");
            Statistics.recordEvent("note_edit_menu_cut");
        } else if (view.getId() == FixedViewIds.note_edit_delete) {
            menu.editor.getCommandCenter().handleAction("ID_DELETE");
            Statistics.recordEvent("note_edit_menu_delete_pic");
        } else if (view.getId() == FixedViewIds.note_edit_selectall) {
            menu.editor.getCommandCenter().handleAction("ID_SELECT_ALL");
            Statistics.recordEvent("note_edit_menu_select_all");
        }
        // dismiss returns early if the popup is already closed, so a command that closes it first
        // does no harm here.
        menu.dismiss();
    }
}
