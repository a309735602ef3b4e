/*
 * Contract for showing a progress dialog in a context and for dismissing it.
 */
package cn.norvavio.note.base.material;

import android.content.Context;

interface ProgressDialogController {

	void show(Context context, boolean cancelable);

	void dismiss();

}
