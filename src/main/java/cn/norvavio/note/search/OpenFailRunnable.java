/*
 * Runs when a note fails to open: it makes the tapped row clickable again and shows a failure
 * toast for one error code.
 */
package cn.norvavio.note.search;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

class OpenFailRunnable implements Runnable {
    final OpenNoteCallback callback;
    final int errCode;

    OpenFailRunnable(OpenNoteCallback callback, int code) {
        this.callback = callback;
        this.errCode = code;
    }

    @Override
    public void run() {
        // Undoes the setClickable(false) from SearchItemClickListener so the row can be tapped
        // again.
        callback.itemView.setClickable(true);
        switch (errCode) {
            case 1002:
                ToastUtils.showToast(R.string.note_open_fail);
                break;
            default:break;
        }
    }
}
