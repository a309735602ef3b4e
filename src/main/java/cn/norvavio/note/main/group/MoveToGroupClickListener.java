/*
 * OK handler of the confirm dialog for moving into an existing group.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.stats.Statistics;

class MoveToGroupClickListener implements View.OnClickListener {
    final NoteMoveListener owner;
    final OkCancelDialog dialog;
    final int position;

    MoveToGroupClickListener(NoteMoveListener moveListener, OkCancelDialog confirmDialog, int index) {
        owner = moveListener;
        dialog = confirmDialog;
        position = index;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Looks up the group by the position stored when the confirm dialog was shown; the save
        // dialog has already been dismissed by then.
        ItemSyncBean note = (ItemSyncBean) owner.owner.adapter.getItem(position);
        owner.owner.saveToGroup(note.getItemId());
        Statistics.recordEvent("note_move_from_calendar_to_group");
    }
}
