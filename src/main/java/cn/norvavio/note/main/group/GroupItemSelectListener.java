/*
 * Forwards adapter item-count changes to the group fragment, so its empty view follows the number
 * of items.
 */
package cn.norvavio.note.main.group;

class GroupItemSelectListener implements cn.norvavio.note.base.recyclerview.OnItemCountChangedListener {
    final GroupFragment fragment;

    GroupItemSelectListener(GroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemCountChanged(int count) {
        fragment.updateEmptyView(count);
    }
}
