/*
 * Handles taps on the panel's bold, italic and underline buttons: the tapped view's id picks a
 * command id for the editor's command center, then a matching value is recorded under the
 * note_edit_format statistics key. Taps on views with other ids are ignored.
 */
package cn.norvavio.note.edit.ui.tool.format;

import android.view.View;

import cn.norvavio.note.R;
import cn.norvavio.note.base.stats.Statistics;

class FormatClickListener implements View.OnClickListener {

    FormatClickListener(BottomFormatPanel panel) { this.panel = panel; }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bottom_format_bold) {
            // Relies on panel.editor being set, which bind does before it attaches this listener.
            panel.editor.getCommandCenter().handleAction("ID_BOLD");

            Statistics.recordValue("note_edit_format", "bold");
        } else if (id == R.id.bottom_format_italic) {
            panel.editor.getCommandCenter().handleAction("ID_ITALIC");

            Statistics.recordValue("note_edit_format", "italic");
        } else if (id == R.id.bottom_format_underline) {
            panel.editor.getCommandCenter().handleAction("ID_UNDERLINE");

            Statistics.recordValue("note_edit_format", "underline");
        }
    }

    final BottomFormatPanel panel;
}
