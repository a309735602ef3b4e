/*
 * Holds the views of a row that has a checkbox and forwards clicks and long presses to the
 * adapter's listeners, with header rows subtracted from the position.
 */
package cn.norvavio.note.main.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.R;

class NoteViewHolder extends DebouncedClickHolder {

    ImageView icon;
    TextView name;
    ImageView checkbox;
    ImageView rightArrow;
    View dividingLine;
    final GroupListAdapter adapter;

    public NoteViewHolder(GroupListAdapter groupAdapter, View view) {
        super(view);
        adapter = groupAdapter;
        icon = (ImageView) view.findViewById(R.id.icon);
        name = (TextView) view.findViewById(R.id.name);
        checkbox = (ImageView) view.findViewById(R.id.checkbox);
        rightArrow = (ImageView) view.findViewById(R.id.right_arrow);
        dividingLine = view.findViewById(R.id.group_item_dividing_line);
        // Registers for both clicks and long clicks, unlike GroupViewHolder, which takes clicks
        // only.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (adapter.itemClickListener != null) {
            // Converts the adapter position to a content index. Example: a header count of 1 and
            // position 3 give 2, so listeners index the content list directly. A header row gives
            // a negative index, which GroupItemLongClickListener rejects.
            adapter.itemClickListener.onItemClick(view, position - adapter.getHeaderCount());
        }
    }

    @Override
    protected void onItemLongClick(View view, int position) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(view, position - adapter.getHeaderCount());
        }
    }

}
