/*
 * Callback for the permanent-delete request built by ShiftDeleteListener. onStart immediately
 * queues ShiftDeleteDoneRunnable on the UI thread, so restoreNotes runs with the delete action
 * when the request begins rather than after it succeeds. onError shows the server message, or a
 * network-timeout tip when the message is empty or null.
 */
package cn.norvavio.note.recyclebin;

import android.text.TextUtils;

import java.util.List;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.animation.NoteErrorTips;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class ShiftDeleteCallback extends NoOpListener<Boolean> {
    final List noteIds;
    final ShiftDeleteListener owner;

    ShiftDeleteCallback(ShiftDeleteListener shiftDeleteListener, List list) {
        this.owner = shiftDeleteListener;
        this.noteIds = list;
    }

    @Override
    public void onStart() {
        super.onStart();
        this.owner.activity.runOnUiThread(new ShiftDeleteDoneRunnable(this));
    }

    @Override
    public void onError(int errCode, String msg) {
        super.onError(errCode, msg);
        if (TextUtils.isEmpty(msg)) {
            NoteErrorTips.showNetworkTimeout();
        } else {
            ToastUtils.showToast(msg);
        }
    }
}
