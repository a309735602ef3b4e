/*
 * Caches the child views of one note row and routes the row's clicks to the adapter's listeners.
 * The constructor looks up each view once and wires the checkbox to a CheckBoxListener. It also
 * registers the holder as the row's click and long-click listener. Its onItemClick and
 * onItemLongClick overrides forward to the adapter's listeners.
 */
package cn.norvavio.note.main.notelist;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.R;

class NoteViewHolder extends DebouncedClickHolder {
    final NoteListAdapter adapter;
    TextView title;
    TextView summary;
    ImageView thumbnail;
    AppCompatCheckBox checkbox;//复选框
    /**
     * Digit images for the month and day of the update time, filled by the adapter through
     * NoteListItemHelper.setDateImages.
     */
    ImageView dayNumber2, dayNumber1, monthNumber2, monthNumber1;
    View dateGroup;//日期区域
    ImageView dateLine;
    ImageView star;
    View dividingLine; //横线

    public NoteViewHolder(NoteListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        title = (TextView) itemView.findViewById(R.id.title);
        summary = (TextView) itemView.findViewById(R.id.summary);
        thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
        checkbox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        dayNumber2 = (ImageView) itemView.findViewById(R.id.day_number_2);
        dayNumber1 = (ImageView) itemView.findViewById(R.id.day_number_1);
        monthNumber2 = (ImageView) itemView.findViewById(R.id.month_number_2);
        monthNumber1 = (ImageView) itemView.findViewById(R.id.month_number_1);
        dateGroup = itemView.findViewById(R.id.note_list_date_group);
        dateLine = (ImageView) itemView.findViewById(R.id.note_list_date_line);
        star = (ImageView) itemView.findViewById(R.id.note_list_star);
        dividingLine = itemView.findViewById(R.id.list_item_dividing_line);
        // The listener is attached once per holder rather than per bind, so it reads the holder's
        // current adapter position on every change.
        checkbox.setOnCheckedChangeListener(new CheckBoxListener(this, adapter));

        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    @Override
    protected void onItemClick(View itemView, int position) {
        // A null listener means the tap does nothing.
        if (adapter.itemClickListener != null) {
            // Subtracting the header count turns the adapter position into a content index; with
            // the adapter's count of 0 it is unchanged.
            adapter.itemClickListener.onItemClick(itemView, position - adapter.getHeaderCount());
        }
    }

    @Override
    protected void onItemLongClick(View itemView, int position) {
        if (adapter.itemLongClickListener != null) {
            adapter.itemLongClickListener.onItemLongClick(itemView, position - adapter.getHeaderCount());
        }
    }
}
