/*
 * Routes taps on the audio menu's items to the editor's command center by view id, records a
 * statistics event for each action, and closes the menu after any tap.
 */
package cn.norvavio.note.edit.ui.menu;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.res.FixedViewIds;

class AudioMenuClickListener implements View.OnClickListener {

    /**
     * Gives access to the menu's editor for commands and to the menu itself for dismiss.
     */
    final AudioMenu menu;

    AudioMenuClickListener(AudioMenu menu) {
        this.menu = menu;
    }

    /**
     * A view id that matches none of the four branches still reaches dismiss, so every tap closes
     * the popup.
     */
    public void onClick(View view) {
        //响应点击事件
        if (view.getId() == FixedViewIds.note_edit_copy) {
            menu.editor.getCommandCenter().handleAction("ID_COPY");
            Statistics.recordEvent("note_soundrecording_copy");
        } else if (view.getId() == FixedViewIds.note_edit_cut) {
            menu.editor.getCommandCenter().handleAction("ID_CUT");
            Statistics.recordEvent("note_soundrecording_cut");
        } else if (view.getId() == FixedViewIds.note_edit_delete) {
            menu.editor.getCommandCenter().handleAction("ID_DELETE");
            // This branch records the same event name as the delete branch in
            // ImageMenuClickListener.
            Statistics.recordEvent("note_edit_menu_delete_pic");
        } else if (view.getId() == FixedViewIds.note_edit_selectall) {
            menu.editor.getCommandCenter().handleAction("ID_SELECT_ALL");
            Statistics.recordEvent("note_edit_menu_select_all");
        }

        menu.dismiss();
    }

}
