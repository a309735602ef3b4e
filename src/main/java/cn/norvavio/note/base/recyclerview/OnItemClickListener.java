/*
 * Callback for a tap on a list item at its position.
 */
package cn.norvavio.note.base.recyclerview;

import android.view.View;

public interface OnItemClickListener {

	void onItemClick(View itemView, int itemPosition);
}
