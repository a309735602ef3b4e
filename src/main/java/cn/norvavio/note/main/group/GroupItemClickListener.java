/*
 * Routes a click on a group row. While the adapter is selecting, the position goes to setPosition;
 * otherwise the row's id and name go to the fragment's itemListener.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;

class GroupItemClickListener implements OnItemClickListener {

    final GroupFragment owner;

    GroupItemClickListener(GroupFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {

        if (owner.adapter.isSelecting()) {
            owner.adapter.setPosition(position);
        } else {
            // The position is already content-relative, because NoteViewHolder subtracts the
            // header count first.
            ItemSyncBean notepage = (ItemSyncBean) owner.adapter.getItem(position);
            String groupId = notepage.getItemId();
            String groupName = notepage.getName();
            if (owner.itemListener != null) {
                owner.itemListener.openGroupNotes(groupId, groupName);
            }
        }

    }

}
