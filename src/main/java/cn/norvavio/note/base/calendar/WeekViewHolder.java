/*
 * Turns a click on a week cell into a selection. The cell's tagged date becomes the adapter's
 * selected date, the previously highlighted cell is rebound so it drops its highlight, and the
 * clicked cell is rebound and reported to dateListener.
 */
package cn.norvavio.note.base.calendar;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Calendar;

class WeekViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    final WeekAdapter adapter;

    public WeekViewHolder(WeekAdapter adapter, View view) {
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
            // from it; otherwise the old cell would keep its circle.
            adapter.selected.setTimeInMillis(date.getTimeInMillis());

            int start = adapter.selectedPosition;
            if (start >= 0) {
                // If the previous selection's holder is not attached, the lookup returns null and
                // there is nothing to clear.
                WeekViewHolder vh = (WeekViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(adapter.selectedPosition);
                if (vh != null) {
                    Calendar item = (Calendar) vh.itemView.getTag();
                    adapter.bindDay(vh, item, adapter.selectedPosition);
                    vh.itemView.invalidate();
                }
            }
            // Rebinding the clicked cell sets selectedPosition to i for the next click.
            adapter.bindDay(this, date, i);
            itemView.invalidate();
            if (adapter.dateListener != null) {
                adapter.dateListener.onDateSelected(adapter.selected);
            }
        }
    }
}
