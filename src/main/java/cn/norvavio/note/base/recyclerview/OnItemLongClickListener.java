/*
 * Callback for a long press on a list item at its position.
 */
package cn.norvavio.note.base.recyclerview;

import android.view.View;

public interface OnItemLongClickListener {

	void onItemLongClick(View itemView, int itemPosition);
}
