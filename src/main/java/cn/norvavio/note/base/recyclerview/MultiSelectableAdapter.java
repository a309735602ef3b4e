/*
 * Adds a selection mode and a set of selected adapter positions on top of LoadMoreAdapter.
 * setSelectionMode switches the mode and empties the set when the mode is turned off, and
 * toggleSelection flips one position. Both report to the optional SelectionListener and then call
 * notifyDataSetChanged or notifyItemChanged. Only positions are stored, so getSelectedItems maps
 * them back through getItem at the time it is called.
 */
package cn.norvavio.note.base.recyclerview;

import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 附带选择状态的adapter类
 */
public abstract class MultiSelectableAdapter<T> extends LoadMoreAdapter<T> {

    private SelectionListener listener;
    private boolean selectionMode = false;
    /**
     * Keys are adapter positions. A key exists only while that position is selected, because
     * toggleSelection deletes the key rather than storing false, so size() is the selected count.
     */
    private SparseBooleanArray selectedPositions = new SparseBooleanArray();

    /**
     * 设置选择模式的监听器
     *
     * @param listener
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 开关选择模式
     *
     * @param mode
     */
    public void setSelectionMode(boolean mode) {
        // Setting the current mode again does nothing: there is no listener callback and no
        // redraw.
        if (selectionMode != mode) {
            selectionMode = mode;
            if (selectionMode == false) {
                selectedPositions.clear();
            }
            if (listener != null) {
                listener.onSelectionModeChanged(selectionMode);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * 是否选中
     */
    public boolean isSelected(int position) {
        return getSelectedPositions().contains(position);
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }


    /**
     * 改变选中状态
     */
    public void toggleSelection(int position) {
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        if (listener != null) {
            listener.onSelectedCountChanged(getSelectedCount());
        }
        notifyItemChanged(position);
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> positions = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            // keyAt walks the keys in ascending order, so toggling 5 and then 2 returns [2, 5].
            positions.add(selectedPositions.keyAt(i));
        }
        return positions;
    }

    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            selected.add(getItem(selectedPositions.keyAt(i)));
        }
        return selected;
    }
}
