/*
 * Handles taps on the fixed top rows of the group list. Row 0 opens the new-group dialog, and row
 * 1 opens the default group's notes through the fragment's item listener.
 */
package cn.norvavio.note.main.group;

import android.view.View;

import cn.norvavio.note.R;

class FixedGroupRowClickListener implements cn.norvavio.note.base.recyclerview.OnItemClickListener {

    final GroupFragment fragment;

    FixedGroupRowClickListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View paramView, int position) {
        // Positions other than 0 and 1 are ignored. Row 1 does nothing when the fragment has no
        // item listener attached.
        switch (position) {
            case 0:
                fragment.showNewGroupDialog();
                return;

            case 1:
                if (fragment.itemListener != null) {
                    fragment.itemListener.openGroupNotes("DEFAULT_GROUP_ID", fragment.getString(R.string.group_default_name));
                }
                return;

            default:
                return;
        }
    }
}
