/*
 * Header row of the save-to-group list that offers a new group. Its icon and label are fixed in
 * the constructor, and a debounced click calls the listener's onNewGroupClick with the clicked
 * view.
 */
package cn.norvavio.note.main.group;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.R;

class NewGroupHolder extends DebouncedClickHolder {
    final SaveToGroupAdapter outer;
    View rootView;
    ImageView icon;
    TextView nameView;

    public NewGroupHolder(SaveToGroupAdapter outer, View itemView) {
        super(itemView);
        this.outer = outer;
        // rootView is kept so SaveToGroupAdapter can set the header's height when it binds the
        // row.
        this.rootView = itemView;
        icon = (ImageView) itemView.findViewById(R.id.icon);
        icon.setImageResource(R.drawable.group_new);
        nameView = (TextView) itemView.findViewById(R.id.name);
        nameView.setText(R.string.group_new);
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onItemClick(View v, int position) {
        if (outer.listener != null) {
            outer.listener.onNewGroupClick(v);
        }
    }
}
