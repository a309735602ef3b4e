/*
 * Long-click handler for the recycle-bin list. A long press on a valid position, outside selection
 * mode, turns selection mode on and selects that note; any other long press is ignored.
 */
package cn.norvavio.note.recyclebin;

import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;

class ItemClickListener implements OnItemLongClickListener {
    final RecycleBinActivity activity;
    ItemClickListener(RecycleBinActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemLongClick(View view, int position) {
        if (position >= 0 && position < activity.adapter.getItemCount() && !activity.adapter.isSelectionMode()) {
            activity.adapter.setSelectionMode(true);
            activity.adapter.toggleSelection(position);
        }
    }
}
