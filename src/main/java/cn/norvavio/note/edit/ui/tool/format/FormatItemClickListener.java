/*
 * Handles taps on style rows: it highlights the tapped row, then sends that item's command id to
 * the editor and records the style's short name.
 */
package cn.norvavio.note.edit.ui.tool.format;

import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.note.base.stats.Statistics;

class FormatItemClickListener implements AdapterView.OnItemClickListener {

    FormatItemClickListener(BottomFormatPanel panel) { this.panel = panel; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Positions outside the item list are dropped before any state changes.
        if (position < 0 || position >= panel.items.size()) {
            return;
        }
        panel.setSelection(position);

        FormatItem item = panel.items.get(position);
        // The highlight updates even when no editor is bound; only the command and the statistics
        // call need one.
        if (panel.editor != null) {
            panel.editor.getCommandCenter().handleAction(item.styleId);
            Statistics.recordValue("note_edit_format",
                    panel.styleName(item.styleId));
        }
    }

    final BottomFormatPanel panel;
}
