/*
 * OK handler of the confirm dialog for moving into a group that was just created.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.stats.Statistics;

class MoveToNewGroupClickListener implements View.OnClickListener {
    final NoteMoveListener owner;
    final OkCancelDialog dialog;
    final ItemSyncBean note;

    MoveToNewGroupClickListener(NoteMoveListener moveListener, OkCancelDialog confirmDialog, ItemSyncBean item) {
        owner = moveListener;
        dialog = confirmDialog;
        note = item;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Uses the stored new group bean directly, so it needs no adapter lookup by position.
        owner.owner.saveToGroup(note.getItemId());
        Statistics.recordEvent("note_move_from_calendar_to_new_group");
    }
}
