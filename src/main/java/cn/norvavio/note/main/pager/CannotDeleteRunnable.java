/*
 * Runnable posted by DeleteCheckCallback when the checked count is above zero; it shows the
 * group-cannot-delete toast.
 */
package cn.norvavio.note.main.pager;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

class CannotDeleteRunnable implements Runnable {
	final DeleteCheckCallback parent;

	CannotDeleteRunnable(DeleteCheckCallback parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		ToastUtils.showToast(R.string.group_cannot_delete);

	}
}
