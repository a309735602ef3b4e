/*
 * Starts ExitActivity in a new task with CLEAR_TASK, so the task's existing activities are removed
 * and the new one ends at once.
 */
package cn.norvavio.note.base.exit;

import android.content.Intent;

import cn.norvavio.note.base.AppContext;

public class ExitHelper {

	public static void launch() {
		Intent intent = new Intent(AppContext.getContext(), ExitActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				+ Intent.FLAG_ACTIVITY_CLEAR_TASK);
		AppContext.getContext().startActivity(intent);
	}
}
