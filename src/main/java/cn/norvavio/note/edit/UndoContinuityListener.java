/*
 * Sorts each reported undo continuity count into one of four ranges of five and records that range
 * under a single statistics key.
 */
package cn.norvavio.note.edit;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.core.PositionListener;

class UndoContinuityListener implements PositionListener {
    final NoteEditView view;

    UndoContinuityListener(NoteEditView view) {
        this.view = view;
    }

    @Override
    public void onPositionChanged(int continuity) {
        // The ranges do not overlap, so at most one value is recorded; e.g. 7 records only
        // six_to_ten, while 0, negative counts and anything above 20 record nothing.
        if (continuity >= 1 && continuity <= 5) {
            Statistics.recordValue("note_edit_undo_continuity", "one_to_five");
        }
        if (continuity >= 6 && continuity <= 10) {
            Statistics.recordValue("note_edit_undo_continuity", "six_to_ten");
        }
        if (continuity >= 11 && continuity <= 15) {
            Statistics.recordValue("note_edit_undo_continuity", "eleven_to_fifteen");
        }
        if (continuity >= 16 && continuity <= 20) {
            Statistics.recordValue("note_edit_undo_continuity", "sixteen_to_twenty");
        }
    }
}
