/*
 * Turns the panel's style items into ListView rows, reading the items and selection straight from
 * the panel, so a notifyDataSetChanged after the selection changes redraws the highlight.
 */
package cn.norvavio.note.edit.ui.tool.format;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class FormatAdapter extends BaseAdapter {

    FormatAdapter(BottomFormatPanel panel) { this.panel = panel; }

    @Override
    public int getCount() { return panel.items.size(); }

    @Override
    public Object getItem(int position) { return panel.items.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as is; the cast below relies on every row having been created
        // here.
        if (view == null) {
            view = new FormatItemView(panel.getContext());
        }

        FormatItemView itemView = (FormatItemView) view;
        if (position >= 0 && position < panel.items.size()) {
            FormatItem item = panel.items.get(position);
            itemView.setText(item.labelRes);
            itemView.setSelected(panel.selection == position);
            // Types 1 and 2, the entries built with the title and heading labels, are fake-bold;
            // only type 1 uses 18dp text, and all others use 16dp.
            itemView.setBold(item.type == 1 || item.type == 2);
            itemView.setTextSizeInDp(item.type == 1 ? 18 : 16);
        }

        return view;
    }

    final BottomFormatPanel panel;
}
