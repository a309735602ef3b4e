/*
 * Routes taps on recycle-bin rows. In selection mode a tap toggles that row's selection and stops
 * there. Otherwise the tap opens the note at that position in the preview screen with request code
 * 105.
 */
package cn.norvavio.note.recyclebin;

import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.preview.PreviewNoteActivity;

class RecycleBinItemClickListener implements OnItemClickListener {
    final RecycleBinActivity activity;

    RecycleBinItemClickListener(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (this.activity.adapter.isSelectionMode()) {
            this.activity.adapter.toggleSelection(position);
            return;
        }
        PreviewNoteActivity.startPreview(this.activity, (NoteBean) this.activity.adapter.getItem(position), 105);
    }
}
