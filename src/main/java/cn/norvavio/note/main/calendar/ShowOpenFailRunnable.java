package cn.norvavio.note.main.calendar;

import cn.norvavio.note.R;
import cn.norvavio.note.base.util.ToastUtils;

/**
 * Posted by RemindOpCallback.onError. It re-enables the tapped row first. Only error code 1002
 * shows the note_open_fail toast, and every other code stays silent.
 */
class ShowOpenFailRunnable implements Runnable {
    final RemindOpCallback callback;
    final int errorCode;

    ShowOpenFailRunnable(RemindOpCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        callback.itemView.setClickable(true);
        switch (errorCode) {
            case 1002:
                ToastUtils.showToast(R.string.note_open_fail);
                break;

            default:
                break;
        }
    }
}
