/*
 * Receives selection-mode transitions and selected-position changes separately.
 */
package cn.norvavio.note.base.recyclerview;

public interface OnSelectionListener {
    void onSelectionChanged();

    void onPositionChanged(int position);
}
