/*
 * Handles the three actions of SaveToGroupDialog: choosing an existing group, creating a new
 * group, and removing from a group. When allowNewGroup is set, a move first dismisses the dialog
 * and asks for confirmation through an OkCancelDialog, whose OK listener calls saveToGroup.
 * Otherwise the move is saved at once, and showDefaultGroup decides which statistics event is
 * recorded. Creating a group passes through the name dialog, NoteCreateCallback, the service,
 * NoteCreateSyncTask and NoteCreateRunnable before it reaches moveToNewGroup. Removal always goes
 * through a confirmation.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.R;

class NoteMoveListener implements SaveToGroupListener {

    final SaveToGroupDialog owner;

    NoteMoveListener(SaveToGroupDialog saveDialog) {
        owner = saveDialog;
    }

    /**
     * Called after the group is created. The save dialog was already dismissed in onNewGroupClick,
     * so only the confirming branch calls dismiss again.
     */
    void moveToNewGroup(View view, ItemSyncBean note) {
        if (owner.allowNewGroup) {
            owner.dismiss();
            OkCancelDialog confirmDialog = new OkCancelDialog(view.getContext());
            confirmDialog.setDescriptionText(view.getContext().getString(R.string.move_from_calendar_to_group));
            confirmDialog.setOkListener(new MoveToNewGroupClickListener(this, confirmDialog, note));
            confirmDialog.show();
        } else {
            // Saves straight into the new group's id, without confirmation.
            owner.saveToGroup(note.getItemId());
            if (owner.showDefaultGroup) {
                Statistics.recordEvent("note_move_from_group_to_new_group");
            } else {
                Statistics.recordEvent("note_move_from_default_to_new_group");
            }
        }
    }

    @Override
    public void onNewGroupClick(View view) {
        owner.dismiss();
        // The dialog closes before the name prompt appears; the flow continues in
        // NoteCreateCallback.
        DialogUtils.showNewGroupDialog(view.getContext(), new NoteCreateCallback(this, view));
    }

    @Override
    public void onGroupClick(View view, int position) {
        if (owner.allowNewGroup) {
            owner.dismiss();
            OkCancelDialog confirmDialog = new OkCancelDialog(view.getContext());
            confirmDialog.setDescriptionText(view.getContext().getString(R.string.move_from_calendar_to_group));
            confirmDialog.setOkListener(new MoveToGroupClickListener(this, confirmDialog, position));
            confirmDialog.show();
        } else {
            // The position indexes the dialog's adapter and is used here to get the target group
            // id.
            ItemSyncBean note = (ItemSyncBean) owner.adapter.getItem(position);
            owner.saveToGroup(note.getItemId());
            owner.dismiss();
            if (owner.showDefaultGroup) {
                Statistics.recordEvent("note_move_from_group_to_group");
            } else {
                Statistics.recordEvent("note_move_from_default_to_group");
            }
        }
    }

    @Override
    public void onRemoveClick(View view) {
        owner.dismiss();
        // Removal always asks for confirmation, whatever allowNewGroup holds.
        OkCancelDialog confirmDialog = new OkCancelDialog(view.getContext());
        confirmDialog.setDescriptionText(view.getContext().getString(R.string.remove_from_group_to_home));
        confirmDialog.setOkListener(new RemoveFromGroupClickListener(this, confirmDialog));
        confirmDialog.show();
    }

}
