/*
 * Receives the content item count after the adapter's list changes.
 */
package cn.norvavio.note.base.recyclerview;

public interface OnItemCountChangedListener {
    void onItemCountChanged(int count);
}
