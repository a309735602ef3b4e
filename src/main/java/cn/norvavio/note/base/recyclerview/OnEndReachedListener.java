/*
 * Callback fired by the endless list when scrolling nears the end.
 */
package cn.norvavio.note.base.recyclerview;

public interface OnEndReachedListener {
	void onEndReached();
}
