/*
 * Turns a click on a month grid cell into a selection. The cell's tagged date becomes the
 * adapter's selected date, the previously highlighted cell is rebound so it drops its highlight,
 * and the clicked cell is rebound and reported to dateListener.
 */
package cn.norvavio.note.base.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Calendar;

class MonthViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    final MonthAdapter adapter;

    public MonthViewHolder(MonthAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // While adapter changes are pending the position is NO_POSITION, and the click is ignored.
        final int i = getAdapterPosition();
        if (i != RecyclerView.NO_POSITION) {
            Calendar date = (Calendar) v.getTag();
            // selected must change before either rebind, because bindDay decides the highlight
            // from it; otherwise the old cell would stay highlighted.
            adapter.selected.setTimeInMillis(date.getTimeInMillis());
            int start = adapter.selectedPosition;
            if (start >= 0) {
                // Rebinds the previous selection to clear its highlight; if that position is not
                // attached to the RecyclerView, the holder is null and there is nothing to clear.
                MonthViewHolder vh = (MonthViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(adapter.selectedPosition);
                if (vh != null) {
                    Calendar item = (Calendar) vh.itemView.getTag();
                    adapter.bindDay(vh, item, true, adapter.selectedPosition);
                    vh.itemView.invalidate();
                }
            }
            // Rebinding the clicked cell sets selectedPosition to i for the next click.
            adapter.bindDay(this, date, true, i);
            itemView.invalidate();
            if (adapter.dateListener != null) {
                adapter.dateListener.onDateSelected(adapter.selected);
            }
        }
    }
}
