package cn.norvavio.note.main.calendar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.R;
import cn.norvavio.note.main.notelist.NoteListItemHelper;
import cn.norvavio.util.DateFormatter;

import java.util.Date;

/**
 * Reminder list adapter with no header or footer, so adapter positions equal content positions.
 * Each row shows a title, the reminder time as HH:mm, a bell for cycle 1, and either a date image
 * group or a selection checkbox, then applies theme colors.
 */
public class RemindListAdapter extends cn.norvavio.note.base.recyclerview.MultiSelectableAdapter<NoteBean> {

    /**
     * Package-private so RemindViewHolder can forward clicks to it; null means clicks are dropped.
     */
    cn.norvavio.note.base.recyclerview.OnItemClickListener clickListener;
    cn.norvavio.note.base.recyclerview.OnItemLongClickListener longClickListener;

    private Context context = AppContext.getContext();
    /**
     * Both colors are resolved once from the application context when the adapter is created.
     */
    private int completedColor = context.getResources().getColor(R.color.note_list_item_remind_time_completed_color);
    private int uncompletedColor = context.getResources().getColor(R.color.note_list_item_remind_time_uncompleted_color);

    private void bindTitle(RemindViewHolder holder, NoteCoreBean noteCoreBean) {
        String title = noteCoreBean.getTitle();
        String summary = noteCoreBean.getSummary();
        // With both title and summary empty, the default string is shown. Otherwise the title wins
        // and the summary is the fallback.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(R.string.note_img_default_info);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(title)) {
                holder.titleView.setText(summary);
            } else {
                holder.titleView.setText(title);
            }
        }
    }

    private void bindRemindTime(RemindViewHolder holder, NotePropertyBean notePropertyBean) {
        // Forces the status layout visible, since a recycled holder may carry an earlier
        // visibility.
        if (holder.remindStatusLayout.getVisibility() != View.VISIBLE) {
            holder.remindStatusLayout.setVisibility(View.VISIBLE);
        }
        long remindTimestamp = notePropertyBean.getRemindTime();

        // 显示提醒时间
        holder.remindTimeView.setText(DateFormatter.format(new Date(remindTimestamp), "HH:mm"));
        // Cycles 0 and 2 share one style and cycle 1 another. Any other value sets neither color
        // nor bell, so a recycled holder keeps what its previous item set.
        switch (notePropertyBean.getRemindCycle()) {
            case 0:
            case 2:
                holder.remindTimeView.setTextColor(completedColor);
                holder.remindCompleteIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.remindTimeView.setTextColor(uncompletedColor);
                holder.remindCompleteIcon.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public void setItemClickListener(cn.norvavio.note.base.recyclerview.OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setItemLongClickListener(cn.norvavio.note.base.recyclerview.OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    @Override
    public int getHeaderCount() {
        return 0;
    }

    @Override
    protected int getFooterCount() {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new RemindViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.calendar_list_item, parent, false));
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        RemindViewHolder holder = (RemindViewHolder) viewHolder;
        NoteBean itemData = getItem(position);

        NoteCoreBean noteCore = itemData.getCoreBean();
        NotePropertyBean noteProperty = itemData.getPropertyBean();

        bindTitle(holder, noteCore);
        bindRemindTime(holder, noteProperty);
        // The date images use the reminder time, not any other timestamp on the note.
        NoteListItemHelper.setDateImages(holder.monthNumber2, holder.monthNumber1, holder.dayNumber2, holder.dayNumber1, noteProperty.getRemindTime());

        // isSelectionMode() is what the calendar classes treat as selection mode. In that mode the
        // checkbox takes the date column's place.
        if (isSelectionMode()) {
            // INVISIBLE instead of GONE keeps the date group's space, so the row layout does not
            // shift when the checkbox takes its place.
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.dateGroup.setVisibility(View.INVISIBLE);
            // This setChecked fires RemindCheckedListener, which leaves selection alone because
            // the states already match.
            holder.checkBox.setChecked(isSelected(position));
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.dateGroup.setVisibility(View.VISIBLE);
            NoteListItemHelper.setDateImages(holder.monthNumber2, holder.monthNumber1, holder.dayNumber2, holder.dayNumber1, noteProperty.getRemindTime());
        }

        //theme
        holder.titleView.setTextColor(ITheme.getTextColor(R.color.note_list_item_title_color, ITheme.TxtColor.one));
        // Cycle 1 keeps uncompletedColor from bindRemindTime; every other cycle is recolored with
        // the theme's completed color.
        if (noteProperty.getRemindCycle() != 1) {
            holder.remindTimeView.setTextColor(ITheme.getTextColor(R.color.note_list_item_remind_time_completed_color, ITheme.TxtColor.two));
        }
        holder.remindCompleteIcon.setImageDrawable(ITheme.getTintedDrawable(R.drawable.public_remind_bell, ITheme.TxtColor.two));
        // PorterDuff.Mode.DST keeps the destination, the button drawable, so on the default theme
        // the tint list below has no visible effect.
        holder.checkBox.setSupportButtonTintMode(ITheme.isDefaultTheme() ? PorterDuff.Mode.DST : PorterDuff.Mode.SRC_IN);
        holder.checkBox.setSupportButtonTintList(ColorStateList.valueOf(ITheme.getFillingColor(android.R.color.transparent, ITheme.FillingColor.four)));
        holder.dividingLine.setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
        holder.dateLine.setImageDrawable(ITheme.getTintedDrawable(R.drawable.note_list_item_data_line, ITheme.TxtColor.one));
    }

    @Override
    protected int getContentViewType(int position) {
        return super.getContentViewType(position);
    }
}
