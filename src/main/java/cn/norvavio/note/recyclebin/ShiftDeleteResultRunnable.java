/*
 * Turns a restore error code into user feedback. Codes 1003 and 1004 share one path: any names
 * stored by an earlier onSuccess go to restoreNotes with the shift-delete action, and the
 * note_shift_deleted toast shows even when none were stored. Any other code shows a
 * network-timeout toast when a network is available, and a network-invalid toast when not.
 */
package cn.norvavio.note.recyclebin;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

class ShiftDeleteResultRunnable implements Runnable {
    final RestoreNotesCallback owner;
    final int resultCode;

    ShiftDeleteResultRunnable(RestoreNotesCallback restoreNotesCallback, int i) {
        this.owner = restoreNotesCallback;
        this.resultCode = i;
    }

    @Override
    public void run() {
        switch (this.resultCode) {
            case 1003:
            case 1004:
                // A null or empty stored list skips the restoreNotes call; for example, two stored
                // names are both passed in one call.
                if (!(this.owner.restoredNames == null || this.owner.restoredNames.size() == 0)) {
                    this.owner.activity.restoreNotes(this.owner.restoredNames, "action_shift_delete_note");
                }
                ToastUtils.showToast(R.string.note_shift_deleted);
                return;
            default:
                if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
                    ToastUtils.showToast(R.string.public_network_timeout);
                    return;
                } else {
                    ToastUtils.showToast(R.string.public_network_invalid);
                    return;
                }
        }
    }
}
