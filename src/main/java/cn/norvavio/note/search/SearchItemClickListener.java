package cn.norvavio.note.search;

import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemClickListener;
import cn.norvavio.note.model.NoteBean;

class SearchItemClickListener implements OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The row stays unclickable until OpenNoteRunnable or OpenFailRunnable enables it again,
        // which blocks repeat taps while the request runs.
        view.setClickable(false);
        SearchResultItem item = activity.adapter.getItem(position);
        // position is already a content index, because ResultViewHolder subtracts the header
        // count.
        NoteBean note = item.getNote();
        // 读取便签内容，通过回调通知
        activity.noteService.removeItem(note.getCoreBean().getId(), new OpenNoteCallback(this, view, note));
    }
}
