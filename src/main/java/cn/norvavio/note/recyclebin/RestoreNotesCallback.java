/*
 * Service callback for a restore request, holding the activity and the notes being restored.
 * onStart already queues RestoreDoneRunnable on the UI thread, so the local update runs before any
 * result arrives. onSuccess only stores the returned names. onError posts a
 * ShiftDeleteResultRunnable with the error code, which may use those stored names.
 */
package cn.norvavio.note.recyclebin;

import java.util.List;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class RestoreNotesCallback extends NoOpListener<List<String>> {
    final RecycleBinActivity activity;
    final List notes;
    List<String> restoredNames;

    RestoreNotesCallback(RecycleBinActivity recycleBinActivity, List list) {
        this.activity = recycleBinActivity;
        this.notes = list;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.activity.runOnUiThread(new RestoreDoneRunnable(this));
    }

    @Override
    public void onError(int errCode, String msg) {
        super.onError(errCode, msg);
        EventCenter.getInstance().post(new ShiftDeleteResultRunnable(this, errCode));
    }

    @Override
    public void onSuccess(List<String> result) {
        super.onSuccess(result);
        this.restoredNames = result;
    }
}
