/*
 * Confirm handler for permanent deletion. It copies each selected note's core id, in list order,
 * into a list presized to the selection. It then passes those ids to noteService.checkAccess with
 * a ShiftDeleteCallback that keeps the same id list.
 */
package cn.norvavio.note.recyclebin;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.note.model.NoteBean;

class ShiftDeleteListener implements DialogInterface.OnClickListener {
    final RecycleBinActivity activity;
    final List notes;

    ShiftDeleteListener(RecycleBinActivity recycleBinActivity, List list) {
        this.activity = recycleBinActivity;
        this.notes = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        List<String> item_ids = new ArrayList<>(this.notes.size());
        for (NoteBean noteBean : (List<NoteBean>) this.notes) {
            item_ids.add(noteBean.getCoreBean().getId());
        }
        this.activity.noteService.checkAccess(item_ids, new ShiftDeleteCallback(this, item_ids));
    }
}
