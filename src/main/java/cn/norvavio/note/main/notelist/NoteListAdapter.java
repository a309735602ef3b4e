/*
 * Binds notes to rows of the main note list, with multi-select behavior inherited from
 * MultiSelectableAdapter. Header and footer counts are 0, so only content rows are created. Each
 * bind fills the title and summary, loads the thumbnail with Glide, and shows one of checkbox,
 * star or date in the side slot. It then applies theme colors and alpha. The click listeners
 * stored here are read directly by NoteViewHolder when a row is tapped.
 */
package cn.norvavio.note.main.notelist;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.LifeNoteApp;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;
import cn.norvavio.note.base.recyclerview.MultiSelectableAdapter;
import cn.norvavio.note.edit.util.NoteFileUtil;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.R;

import com.bumptech.glide.Glide;

import java.io.File;

public class NoteListAdapter extends MultiSelectableAdapter<NoteBean> {
    /**
     * Read by NoteViewHolder on each tap; while either listener is null, that kind of tap is
     * ignored.
     */
    OnItemClickListener itemClickListener;
    OnItemLongClickListener itemLongClickListener;

    @Override
    protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.note_list_header, parent, false));
    }

    @Override
    protected void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public int getHeaderCount() {
        // NoteViewHolder subtracts this count from click positions, so with 0 the index it reports
        // equals the adapter position.
        return 0;
    }

    @Override
    protected int getFooterCount() {
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        return new NoteViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false));
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        NoteViewHolder holder = (NoteViewHolder) viewHolder;
        NoteBean noteBean = getItem(position);
        NoteCoreBean coreBean = noteBean.getCoreBean();

        bindText(holder, coreBean);//设置标题和摘要

        bindThumbnail(holder, coreBean);/*设置略缩图*/

        //如果是多选，则显示复选选框；如果置顶时间不为0则显示置顶标志，为0则显示笔记更新日期
        if (isSelectionMode()) {
            holder.checkbox.setVisibility(View.VISIBLE);
            holder.dateGroup.setVisibility(View.INVISIBLE);
            holder.star.setVisibility(View.INVISIBLE);
            // If setChecked changes the state, it fires CheckBoxListener, which returns without
            // toggling because the state already matches the selection.
            holder.checkbox.setChecked(isSelected(position));
        } else if (noteBean.getPropertyBean().getStar() != 0) {
            holder.checkbox.setVisibility(View.INVISIBLE);
            holder.dateGroup.setVisibility(View.INVISIBLE);
            holder.star.setVisibility(View.VISIBLE);
        } else {
            holder.checkbox.setVisibility(View.INVISIBLE);
            holder.dateGroup.setVisibility(View.VISIBLE);
            holder.star.setVisibility(View.INVISIBLE);
            NoteListItemHelper.setDateImages(holder.monthNumber2, holder.monthNumber1, holder.dayNumber2, holder.dayNumber1, coreBean.getUpdateTime());
        }

        holder.title.setTextColor(ITheme.getTxtColor(R.color.note_list_item_title_color, ITheme.TxtColor.one));
        holder.summary.setTextColor(ITheme.getTxtColor(R.color.note_list_item_summary_color, ITheme.TxtColor.two));
        holder.star.setImageDrawable(ITheme.getTintedDrawable(R.drawable.note_list_item_star, ITheme.TxtColor.one));
        // Non-default themes dim the star to 0.7 alpha; the date digits and line copy the star's
        // alpha, so the whole slot shares one value.
        holder.star.setAlpha(ITheme.isDefaultTheme() ? 1f : 0.7f);
        holder.monthNumber2.setAlpha(holder.star.getAlpha());
        holder.monthNumber1.setAlpha(holder.star.getAlpha());
        holder.dayNumber2.setAlpha(holder.star.getAlpha());
        holder.dayNumber1.setAlpha(holder.star.getAlpha());
        holder.dateLine.setAlpha(holder.star.getAlpha());
        // In the default theme, DST mode leaves the checkbox drawable untinted; in other themes,
        // SRC_IN recolors it with filling color four.
        holder.checkbox.setSupportButtonTintMode(ITheme.isDefaultTheme() ? PorterDuff.Mode.DST : PorterDuff.Mode.SRC_IN);
        holder.checkbox.setSupportButtonTintList(ColorStateList.valueOf(ITheme.getFillingColor(android.R.color.transparent,
                ITheme.FillingColor.four)));
        holder.dividingLine.setBackgroundColor(
                ITheme.getFillingColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
        holder.dateLine.setImageDrawable(ITheme.getTintedDrawable(R.drawable.note_list_item_data_line, ITheme.TxtColor.one));
    }

    //显示标题和摘要
    private void bindText(NoteViewHolder holder, NoteCoreBean coreBean) {
        String title = coreBean.getTitle();
        String summary = coreBean.getSummary();
        // With neither title nor summary, only the title view shows: the image placeholder text if
        // a thumbnail exists, otherwise empty text.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(summary)) {
            holder.title.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(coreBean.getThumbnailsFileKey())) {
                holder.title.setText("");
            } else {
                holder.title.setText(R.string.note_img_default_info);
            }
            holder.summary.setVisibility(View.GONE);
        } else {
            holder.summary.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(title)) {
                // Without a title, the summary is split so its first fitting stretch acts as the
                // title. The width used depends on whether a thumbnail takes room.
                boolean isSummary = !TextUtils.isEmpty(coreBean.getThumbnailsFileKey());
                int maxWidth = NoteListItemHelper.getTextWidth(holder.summary.getContext(), isSummary);
                int count = NoteListItemHelper.countFittingChars(holder.summary.getContext(), summary, maxWidth);
                // Example: if 12 of 30 characters fit, characters 0–11 become the title and 12–29
                // the summary. If all of them fit, the summary view is hidden.
                if (count < summary.length()) {
                    holder.title.setText(summary.substring(0, count));
                    holder.summary.setText(summary.substring(count));
                } else {
                    holder.title.setText(summary);
                    holder.summary.setVisibility(View.GONE);
                }
            } else {
                holder.title.setText(title);
                holder.summary.setText(summary);
            }
        }
    }

    //显示略缩图
    private void bindThumbnail(NoteViewHolder holder, NoteCoreBean coreBean) {
        String thumbnail = coreBean.getThumbnailsFileKey();
        // An empty key removes the image from the layout with GONE.
        if (TextUtils.isEmpty(thumbnail)) {
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            holder.thumbnail.setVisibility(View.VISIBLE);
            // The key is a file name inside the app's thumbnail directory. Glide is given the
            // application context, so the load is not tied to an activity's lifecycle. A loading
            // drawable shows until the image arrives, and an error drawable replaces it if loading
            // fails.
            File thumbnailDir = NoteFileUtil.getThumbnailDir(LifeNoteApp.getInstance());
            File thumbnailFile = new File(thumbnailDir, thumbnail);
            Glide.with(LifeNoteApp.getInstance())
                    .load(thumbnailFile.getAbsolutePath())
                    .centerCrop()
                    .placeholder(R.drawable.note_thumbnail_loading)
                    .error(R.drawable.note_thumbnail_load_error)
                    .into(holder.thumbnail);
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }
}
