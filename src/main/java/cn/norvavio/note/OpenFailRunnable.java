/*
 * Shows the note-open failure toast only for error code 1002; any other code is dropped without
 * feedback.
 */
package cn.norvavio.note;

import cn.norvavio.note.R;

import cn.norvavio.note.base.util.ToastUtils;

class OpenFailRunnable implements Runnable {
    final NoteOpenCallback callback;
    final int errorCode;

    OpenFailRunnable(NoteOpenCallback callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        switch (errorCode) {
            case 1002:
                ToastUtils.showToast(R.string.note_open_fail);
                break;
        }
    }
}
