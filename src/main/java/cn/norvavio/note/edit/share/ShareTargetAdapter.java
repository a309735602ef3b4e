/*
 * Binds share targets, given as ResolveInfo items, to list rows that show each target's icon and
 * label, and hands its listener to the view holders, which report taps on a row.
 */
package cn.norvavio.note.edit.share;

import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.note.base.recyclerview.LoadMoreAdapter;
import cn.norvavio.note.res.LayoutRes;

public class ShareTargetAdapter extends LoadMoreAdapter<ResolveInfo> {

    ShareTargetListener listener;

    /**
     * Returns this so that creation and listener setup fit in one expression, as ShareDialog uses
     * it.
     */
    public ShareTargetAdapter setListener(ShareTargetListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getFooterCount() {
        // No footer rows are counted for this list.
        return 0;
    }

    @Override
    protected RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.note_edit_share_content_item, parent, false);
        return new ShareTargetViewHolder(this, item);
    }

    @Override
    protected void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        ShareTargetViewHolder targetHolder = (ShareTargetViewHolder) holder;
        ResolveInfo resolveInfo = getItem(position);
        // Icon and label come from ShareUtils, which swaps in an app drawable for the built-in
        // NoteShareActivity entry.
        targetHolder.icon.setImageDrawable(ShareUtils.getTargetIcon(holder.itemView.getContext(), resolveInfo));
        targetHolder.label.setText(ShareUtils.getTargetLabel(holder.itemView.getContext(), resolveInfo));
    }
}
