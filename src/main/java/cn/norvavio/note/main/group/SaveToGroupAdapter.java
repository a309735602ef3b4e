/*
 * Adapter for the save-to-group dialog list: one new-group header, one row per existing group,
 * then as many remove-from-group footers as setHeaderCount gives. Each row kind has its own
 * holder, all inflated from the same layout, and every holder reports clicks to the shared
 * listener field. Content rows mark the group whose id equals selectedGroupId and pick one of
 * three icons by distance from the end of the list.
 */
package cn.norvavio.note.main.group;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.base.recyclerview.LoadMoreAdapter;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.R;

public class SaveToGroupAdapter extends LoadMoreAdapter<ItemSyncBean> {
    /**
     * Returned by getFooterCount, so it sets how many remove rows follow the groups: 0 hides the
     * row and 1 shows it.
     */
    private int headerCount;
    /**
     * May stay null; each holder checks it before calling.
     */
    SaveToGroupListener listener;
    /**
     * Compared with TextUtils.equals, so null marks no row unless an item id is also null.
     */
    private String selectedGroupId;

    public SaveToGroupAdapter setListener(SaveToGroupListener listener) {
        this.listener = listener;
        return this;
    }

    public void setSelectedGroupId(String selectedGroup) {
        this.selectedGroupId = selectedGroup;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int position) {
        return new NewGroupHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.save_to_group_item, parent, false));
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewGroupHolder newGroupHolder = (NewGroupHolder) holder;
        ViewGroup.LayoutParams layoutParams = newGroupHolder.rootView.getLayoutParams();
        // The header height is set from a dimension only when the row already has layout params.
        if (layoutParams != null) {
            layoutParams.height = newGroupHolder.rootView.getResources().getDimensionPixelOffset(R.dimen.save_to_group_dialog_header_height);
            newGroupHolder.rootView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public int getHeaderCount() {
        return 1;
    }

    @Override
    protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int position) {
        return new RemoveGroupHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.save_to_group_item, parent, false));
    }

    @Override
    protected int getFooterCount() {
        return headerCount;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int position) {
        return new ExistingGroupHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.save_to_group_item, parent, false));
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExistingGroupHolder existingGroupHolder = (ExistingGroupHolder) holder;
        ItemSyncBean item = getItem(position);
        existingGroupHolder.nameView.setText(item.getName());
        // GONE drops the mark's space on unselected rows.
        existingGroupHolder.selectView.setVisibility(
                TextUtils.equals(item.getItemId(), selectedGroupId) ? View.VISIBLE : View.GONE);
        //设置分组图片
        switch ((getContentCount() - position) % 3) {
            // With 4 groups, position 1 gives (4-1)%3 = 0, which is group_type_1. This is the same
            // end-relative formula that GroupListAdapter uses.
            case 0:
                existingGroupHolder.icon.setImageResource(R.drawable.group_type_1);
                break;
            case 1:
                existingGroupHolder.icon.setImageResource(R.drawable.group_type_2);
                break;
            case 2:
                existingGroupHolder.icon.setImageResource(R.drawable.group_type_3);
                break;
        }

    }

    public void setHeaderCount(int count) {
        this.headerCount = count;
    }
}
