/*
 * Shows a modal progress dialog built from a fixed style and a circle-progress layout. show always
 * calls dismiss first, so the dialog field holds at most one dialog from this object at a time.
 */
package cn.norvavio.note.base.material;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.note.base.LayoutRes;
import cn.norvavio.note.base.StyleIds;

class MaterialProgressDialog implements ProgressDialogController {

	Dialog dialog;

	@Override
	public void dismiss() {

		// Only a dialog that is currently showing is dismissed, and errors from dismissing are
		// ignored. The field is cleared in every case.
		if (isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception ignore) {

			}
		}
		dialog = null;
	}

	@Override
	public void show(Context context, boolean cancelable) {
		// Dismissing the earlier dialog first means a repeated show replaces the old dialog
		// instead of stacking a second one.
		dismiss();
		try {
			dialog = new Dialog(context, StyleIds.public_progress_dialog);
			LayoutInflater inflater = LayoutInflater.from(context);
			View view = inflater.inflate(cn.norvavio.note.base.LayoutRes.public_material_circle_progress_layout, null);
			dialog.setContentView(view);
			dialog.setCancelable(cancelable);
			dialog.show();
		} catch (Exception ignore) {
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

}
