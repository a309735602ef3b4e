/*
 * Row holder for one share target: it finds the icon and label views once and, through
 * DebouncedClickHolder, forwards a tap to the adapter's listener together with the tapped item.
 */
package cn.norvavio.note.edit.share;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.recyclerview.DebouncedClickHolder;
import cn.norvavio.note.res.IdRes;

class ShareTargetViewHolder extends DebouncedClickHolder {
    ImageView icon;
    TextView label;
    final ShareTargetAdapter adapter;

    public ShareTargetViewHolder(ShareTargetAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        icon = (ImageView) itemView.findViewById(IdRes.icon);
        label = (TextView) itemView.findViewById(IdRes.name);
        // The holder itself is the click listener, so taps reach onItemClick through the base
        // class.
        itemView.setOnClickListener(this);
    }

    @Override
    protected void onItemClick(View view, int position) {
        ResolveInfo item = adapter.getItem(position);
        // With a null listener, taps do nothing.
        if (adapter.listener != null) {
            adapter.listener.onTargetSelected(item);
        }
    }
}
