/*
 * Holds the views of one existing-group row in the save-to-group list and passes a debounced click
 * on it to the adapter's listener.
 */
package cn.norvavio.note.main.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.R;

class ExistingGroupHolder extends DebouncedClickHolder {
    final SaveToGroupAdapter outer;
    ImageView icon;
    TextView nameView;
    ImageView selectView;

    public ExistingGroupHolder(SaveToGroupAdapter outer, View itemView) {
        super(itemView);
        this.outer = outer;
        icon = (ImageView) itemView.findViewById(R.id.icon);
        nameView = (TextView) itemView.findViewById(R.id.name);
        selectView = (ImageView) itemView.findViewById(R.id.select);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onItemClick(View v, int position) {
        if (outer.listener != null) {
            // Adapter positions count the header rows first, so with one header, adapter position
            // 3 becomes content index 2.
            outer.listener.onGroupClick(v, position - outer.getHeaderCount());
        }
    }
}
