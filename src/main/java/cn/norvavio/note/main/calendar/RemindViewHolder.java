package cn.norvavio.note.main.calendar;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.R;

/**
 * View holder for one reminder row. It looks up every child view once and registers itself as the
 * click and long-click listener for the row. Its click overrides forward to the listeners stored
 * on RemindListAdapter when they are set.
 */
class RemindViewHolder extends DebouncedClickHolder {

    /**
     * Read on each click rather than copied, so listeners set on the adapter after the holder
     * exists still take effect.
     */
    final RemindListAdapter adapter;
    TextView titleView;
    View remindStatusLayout;
    TextView remindTimeView;
    ImageView remindCompleteIcon;
    AppCompatCheckBox checkBox;
    ImageView dayNumber2;
    ImageView dayNumber1;
    ImageView monthNumber2;
    ImageView monthNumber1;
    View dateGroup;
    ImageView dateLine;
    View dividingLine;

    public RemindViewHolder(RemindListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        titleView = (TextView) itemView.findViewById(R.id.title);
        remindStatusLayout = itemView.findViewById(R.id.remind_status_layout);
        remindTimeView = (TextView) itemView.findViewById(R.id.remind_time);
        remindCompleteIcon = (ImageView) itemView.findViewById(R.id.remind_complete_icon);
        checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.checkbox);
        dayNumber2 = (ImageView) itemView.findViewById(R.id.day_number_2);
        dayNumber1 = (ImageView) itemView.findViewById(R.id.day_number_1);
        monthNumber2 = (ImageView) itemView.findViewById(R.id.month_number_2);
        monthNumber1 = (ImageView) itemView.findViewById(R.id.month_number_1);
        dateGroup = itemView.findViewById(R.id.note_list_date_group);
        dateLine = (ImageView) itemView.findViewById(R.id.note_list_date_line);
        dividingLine = itemView.findViewById(R.id.list_item_dividing_line);
        // listeners
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        // The bell gets the same click listener, so ItemClickListener sees its id and completes
        // the reminder instead of opening the note.
        remindCompleteIcon.setOnClickListener(this);
        // The checkbox reports to RemindCheckedListener, which syncs the adapter's selection.
        checkBox.setOnCheckedChangeListener(new RemindCheckedListener(this, adapter));
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (adapter.clickListener != null) {
            // The position is passed unchanged; with getHeaderCount() returning 0 this matches the
            // long-click path.
            adapter.clickListener.onItemClick(view, position);
        }
    }

    @Override
    protected void onItemLongClick(View view, int position) {
        if (adapter.longClickListener != null) {
            // getHeaderCount() is 0 in RemindListAdapter, so the subtraction leaves the position
            // unchanged.
            adapter.longClickListener.onItemLongClick(view, position - adapter.getHeaderCount());
        }

    }
}
