package cn.norvavio.note.main.calendar;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

/**
 * Syncs a row checkbox's state into the adapter's selection.
 */
class RemindCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final RemindViewHolder holder;
    final RemindListAdapter adapter;


    RemindCheckedListener(RemindViewHolder holder, RemindListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // NO_POSITION, for a holder not currently bound to a row, is ignored.
        int position = holder.getAdapterPosition();
        if (position != RecyclerView.NO_POSITION) {
            // Toggles only on a real mismatch. When onBindContentViewHolder calls setChecked with
            // the current selection, the states already match and nothing toggles.
            if (holder.adapter.isSelected(position) != isChecked) {
                holder.adapter.toggleSelection(position);
            }
        }
    }
}
