/*
 * Holds the views of a group row in GroupListAdapter and forwards its clicks to the adapter's
 * itemSelectListener.
 */
package cn.norvavio.note.main.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.R;

class GroupViewHolder extends DebouncedClickHolder {

    View itemView;
    ImageView icon;
    TextView name;
    ImageView rightArrow;
    View dividingLine;
    final GroupListAdapter adapter;

    /**
     * Registers itself only as the click listener, so long presses on these rows are not handled
     * here.
     */
    public GroupViewHolder(GroupListAdapter groupAdapter, View itemViewParam) {
        super(itemViewParam);
        adapter = groupAdapter;
        itemView = itemViewParam;
        icon = (ImageView) itemViewParam.findViewById(R.id.icon);
        name = (TextView) itemViewParam.findViewById(R.id.name);
        rightArrow = (ImageView) itemViewParam.findViewById(R.id.right_arrow);
        dividingLine = itemViewParam.findViewById(R.id.group_item_dividing_line);
        itemViewParam.setOnClickListener(this);
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Unlike NoteViewHolder, it passes the raw adapter position without subtracting the header
        // count. Clicks are ignored while the adapter is selecting or when no listener is set.
        if (!adapter.isSelecting() && adapter.itemSelectListener != null) {
            adapter.itemSelectListener.onItemClick(view, position);
        }
    }

}
