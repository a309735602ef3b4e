package cn.norvavio.note.recyclebin;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.noteservice.callback.NoOpListener;

/**
 * Loads one page of deleted notes. It drops ones without an id, sorts newest first, and posts the
 * result.
 */
class LoadNotesCallback extends NoOpListener<List<NoteBean>> {
    final RecycleBinActivity activity;
    final int page;

    LoadNotesCallback(RecycleBinActivity recycleBinActivity, int i) {
        this.activity = recycleBinActivity;
        this.page = i;
    }

    @Override
    public void onError(int errCode, String msg) {
        super.onError(errCode, msg);
        EventCenter.getInstance().post(new LoadNotesErrorRunnable(this, msg));
    }

    @Override
    public void onSuccess(List<NoteBean> result) {
        // Removing in place requires a mutable result list; notes whose id is empty or null are
        // dropped.
        Iterator<NoteBean> it = result.iterator();
        while (it.hasNext()) {
            if (TextUtils.isEmpty(it.next().getCoreBean().getId())) {
                it.remove();
            }
        }
        Collections.sort(result, new NoteTimeComparator(this));
        EventCenter.getInstance().post(new LoadNotesDoneRunnable(this, result));
    }
}
