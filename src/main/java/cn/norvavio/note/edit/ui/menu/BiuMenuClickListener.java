/*
 * Maps taps on the bold, italic and underline items to the matching editor commands, records the
 * chosen format as a value under one statistics key, and closes the menu.
 */
package cn.norvavio.note.edit.ui.menu;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.res.FixedViewIds;

class BiuMenuClickListener implements View.OnClickListener {

    final BiuMenu menu;

    BiuMenuClickListener(BiuMenu menu) {
        this.menu = menu;
    }

    /**
     * Each branch pairs one command with the value recorded under note_edit_format; any other id
     * skips both and only dismisses.
     */
    public void onClick(View view) {
        //响应点击事件
        if (view.getId() == FixedViewIds.note_edit_bold) {
            menu.editor.getCommandCenter().handleAction("ID_BOLD");
            Statistics.recordValue("note_edit_format","bold");
        } else if (view.getId() == FixedViewIds.note_edit_italic) {
            menu.editor.getCommandCenter().handleAction("ID_ITALIC");
            Statistics.recordValue("note_edit_format","italic");
        } else if (view.getId() == FixedViewIds.note_edit_underline) {
            menu.editor.getCommandCenter().handleAction("ID_UNDERLINE");
            Statistics.recordValue("note_edit_format","underline");
        }

        menu.dismiss();
    }

}
