/*
 * OK handler of the remove confirmation in the save dialog.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.stats.Statistics;

class RemoveFromGroupClickListener implements View.OnClickListener {
        final NoteMoveListener owner;
        final OkCancelDialog dialog;

        RemoveFromGroupClickListener(NoteMoveListener moveListener, OkCancelDialog confirmDialog) {
            owner = moveListener;
            dialog = confirmDialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            // Passes null instead of a group id, then records the removal event.
            owner.owner.saveToGroup(null);
            Statistics.recordEvent("note_remove_from_group");
        }
    }
