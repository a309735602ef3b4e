/*
 * Selectable list adapter for the group tab: header rows come first, then one row per group item,
 * and both kinds use the same row layout. Header position 0 is bound as the new-group row and any
 * later header as the default group. Content rows show a themed checkbox in selection mode and
 * otherwise one of three rotating group icons. Every bind reapplies the theme colors. Click,
 * long-click and select listeners are kept in package-visible fields.
 */
package cn.norvavio.note.main.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;
import cn.norvavio.note.base.recyclerview.SelectableAdapter;
import cn.norvavio.note.model.ItemSyncBean;
import cn.norvavio.note.R;

public class GroupListAdapter extends SelectableAdapter<ItemSyncBean> {
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;
    /**
     * Chooses between two header rows and one; see getHeaderCount.
     */
    private boolean showNewGroupHeader;
    OnItemClickListener itemSelectListener;

    /**
     * Returns this so setters can be chained.
     */
    public GroupListAdapter setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public GroupListAdapter setShowNewGroupHeader(boolean flag) {
        this.showNewGroupHeader = flag;
        return this;
    }

    public void setItemSelectListener(OnItemClickListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int position) {
        return new GroupViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false));
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupHolder = (GroupViewHolder) holder;
        // 选择模式下头部半透明
        groupHolder.itemView.setAlpha(isSelecting() ? 0.3f: 1.0f);

        // Header position 0 is the new-group row; any other header position shows the default
        // group name.
        groupHolder.name.setText(
                position == 0 ? R.string.group_new : R.string.group_default_name);
        // The arrow is always hidden on the new-group row, and on the other header only while
        // selecting.
        groupHolder.rightArrow.setVisibility(
                position == 0 ? View.GONE : isSelecting() ? View.GONE : View.VISIBLE);

        if (position == 0) {
            // The new-group icon is tinted with the theme's text color, while the default group
            // uses a fixed, untinted resource.
            groupHolder.icon.setImageDrawable(ITheme.getDrawable(R.drawable.group_new, ITheme.TxtColor.one));

        } else {
            // 设置分组图标
            groupHolder.icon.setImageResource(R.drawable.group_unknown);
        }

        // Colors are set again on every bind so recycled rows follow the current theme.
        groupHolder.name.setTextColor(
                ITheme.getColor(R.color.group_item_name_color, ITheme.TxtColor.one));
        groupHolder.rightArrow.setImageDrawable(
                ITheme.getDrawable(R.drawable.public_right_arrow, ITheme.FillingColor.eight));
        groupHolder.dividingLine.setBackgroundColor(
                ITheme.getColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
    }

    @Override
    public int getHeaderCount() {
        // With the flag set there are two header rows, otherwise one; content rows start after
        // these.
        return showNewGroupHeader ? 2 : 1;
    }

    @Override
    protected int getFooterCount() {
        // This list has no footer rows.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int position) {
        return new NoteViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item, parent, false));
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder noteHolder = (NoteViewHolder) holder;
        ItemSyncBean note = getItem(position);
        noteHolder.name.setText(note.getName());
        noteHolder.rightArrow.setVisibility(isSelecting() ? View.GONE : View.VISIBLE);
        // Selection mode swaps the icon for a checkbox; the arrow was hidden just above for the
        // same mode.
        if (isSelecting()) {
            bindSelectMode(noteHolder, position);
        } else {
            bindNormalMode(noteHolder, position);
        }

        noteHolder.name.setTextColor(
                ITheme.getColor(R.color.group_item_name_color, ITheme.TxtColor.one));
        noteHolder.rightArrow.setImageDrawable(
                ITheme.getDrawable(R.drawable.public_right_arrow, ITheme.FillingColor.eight));
        noteHolder.dividingLine.setBackgroundColor(
                ITheme.getColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
    }

    private void bindSelectMode(NoteViewHolder holder, int position) {
        holder.checkbox.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between modes.
        holder.icon.setVisibility(View.INVISIBLE);
        // The row whose position equals the adapter's single selected position gets the selected
        // drawable, so at most one group is marked.
        int res = getPosition() == position ?
                R.drawable.group_selected : R.drawable.group_unselected;
        holder.checkbox.setImageDrawable(
                ITheme.getDrawable(res, ITheme.FillingColor.four));
    }

    /**
     * Shows the icon instead of the checkbox and picks one of three icons by counting from the end
     * of the list. With 5 items, position 4 gives (5-4)%3 = 1, which is group_type_2, and position
     * 2 gives 0, which is group_type_1. Inserting a row at the front raises count and position
     * together, so each existing group keeps its icon.
     */
    private void bindNormalMode(NoteViewHolder holder, int position) {
        holder.checkbox.setVisibility(View.INVISIBLE);
        holder.icon.setVisibility(View.VISIBLE);
        //设置图片
        switch ((getContentCount()-position) % 3) {
            case 0:
                holder.icon.setImageResource(R.drawable.group_type_1);
                break;
            case 1:
                holder.icon.setImageResource(R.drawable.group_type_2);
                break;
            case 2:
                holder.icon.setImageResource(R.drawable.group_type_3);
                break;
        }
    }
}
