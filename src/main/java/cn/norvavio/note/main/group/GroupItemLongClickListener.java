/*
 * Starts selection at a long-pressed group row and records "longclick" as the trigger source.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;

class GroupItemLongClickListener implements OnItemLongClickListener {

    final GroupFragment owner;

    GroupItemLongClickListener(GroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // Rejects header rows, which arrive as negative positions, and any position past the
        // content count.
        if (position >= 0 && position < owner.adapter.getContentCount()) {

            if (!owner.adapter.isSelecting()) {
                owner.adapter.enterSelection(position);
                GroupFragment.triggerSource = "longclick";
            }
        }
    }

}
