/*
 * Routes taps from the title bar's buttons to the editor's command center by view id, and each
 * button becomes one action id string. Group, remind, more and share taps also record a statistics
 * event, while back, export, restore and delete do not. An id that matches no branch is ignored.
 * The editor is read from TitleBarController when each tap arrives, so it must be bound first.
 */
package cn.norvavio.note.edit.ui.tool;

import android.view.View;

import cn.norvavio.note.R;
import cn.norvavio.note.base.stats.Statistics;

class TitleBarClickListener implements View.OnClickListener {
    final TitleBarController titleBar;

    TitleBarClickListener(TitleBarController titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.note_edit_title_back) {
            titleBar.noteEditor.getCommandCenter().handleAction("ID_EXIT");
        } else if (v.getId() == R.id.note_edit_title_group) {
            titleBar.noteEditor.getCommandCenter().handleAction("ID_GROUP");
            Statistics.recordEvent("note_edit_click_group_button");
        } else if (v.getId() == R.id.note_edit_title_remind) {
            titleBar.noteEditor.getCommandCenter().handleAction("ID_CLICK_REMIND");
            Statistics.recordEvent("note_edit_click_calendar_button");
        } else if (v.getId() == R.id.note_edit_title_more) {
            titleBar.noteEditor.getCommandCenter().handleAction("ID_CLICK_MORE");
            Statistics.recordEvent("note_edit_more");
        } else if (v.getId() == R.id.note_edit_title_export) {
            titleBar.noteEditor.getCommandCenter().handleAction("ID_CLICK_EXPORT_TEST");
        } else if (v.getId() == R.id.note_edit_title_share) {
            titleBar.noteEditor.getCommandCenter().handleAction("ID_CLICK_SHARE");
            Statistics.recordEvent("note_edit_click_share_button");
        } else if (v.getId() == R.id.note_preview_title_restore) {
            // Restore and delete are the preview-mode buttons that setPreviewMode shows.
            titleBar.noteEditor.getCommandCenter().handleAction("ID_RESTORE");
        } else if (v.getId() == R.id.note_preview_title_delete) {
            titleBar.noteEditor.getCommandCenter().handleAction("ID_SHIFT_DELETE");
        }
    }
}
