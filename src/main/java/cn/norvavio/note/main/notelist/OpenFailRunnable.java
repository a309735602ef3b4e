/*
 * Handles a failed note open by making the row clickable again; only error code 1002 shows the
 * open-failure toast.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

class OpenFailRunnable implements Runnable {


	final NoteOpenCallback parent;
	final int errorCode;

	OpenFailRunnable(NoteOpenCallback parent, int errorCode) {
		this.parent = parent;
		this.errorCode = errorCode;
	}

	@Override
	public void run() {
		// This runs first for every error code, because the click listener disabled the row before
		// the request.
		parent.view.setClickable(true);

		switch (errorCode) {
			case 1002:
				ToastUtils.showToast(R.string.note_open_fail);
				break;

			default:
				break;
		}


	}
}
