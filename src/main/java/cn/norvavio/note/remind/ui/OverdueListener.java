/*
 * Callback that the overdue receiver calls, with the broadcast's context, once the overdue list
 * empties.
 */
package cn.norvavio.note.remind.ui;

import android.content.Context;

public interface OverdueListener {
    void onOverdue(Context context);
}
