/*
 * Keeps a note row's checkbox and the adapter's selection set in step: a checked-state change
 * toggles that row's selection only when the two disagree.
 */
package cn.norvavio.note.main.notelist;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final NoteViewHolder holder;
    final NoteListAdapter adapter;

    CheckBoxListener(NoteViewHolder holder, NoteListAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == RecyclerView.NO_POSITION)
            return;
        // Returning on a match stops the setChecked call made during binding from toggling the
        // selection back.
        if (holder.adapter.isSelected(adapterPosition) == isChecked)
            return;
        holder.adapter.toggleSelection(adapterPosition);
    }
}
