/*
 * Footer row of the save-to-group list for taking items out of their group. Its icon and label are
 * fixed in the constructor, and a debounced click calls the listener's onRemoveClick.
 */
package cn.norvavio.note.main.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.R;

class RemoveGroupHolder extends DebouncedClickHolder {
    final SaveToGroupAdapter outer;
    ImageView icon;
    TextView nameView;

    public RemoveGroupHolder(SaveToGroupAdapter outer, View itemView) {
        super(itemView);
        this.outer = outer;
        icon = (ImageView) itemView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.group_exit);
        nameView = (TextView) itemView.findViewById(R.id.name);
        nameView.setText(R.string.remove_from_group);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onItemClick(View v, int position) {
        // With no listener set, the click is ignored.
        if (outer.listener != null) {
            outer.listener.onRemoveClick(v);
        }
    }
}
