/*
 * Adds a single-selection mode to the load-more adapter. enterSelection and exitSelection switch
 * the mode, calling onSelectionChanged only on a real transition, and always refresh the whole
 * list. setPosition moves the selection, reporting and refreshing only when the position differs.
 */
package cn.norvavio.note.base.recyclerview;

public abstract class SelectableAdapter<T> extends LoadMoreAdapter<T> {
    private boolean selecting = false;
    private int position = -1;   //保存被选中的位置
    private OnSelectionListener listener;

    public void setListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    public void exitSelection() {
        if (selecting) {
            selecting = false;
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
        // The reset and refresh happen even when selection mode was already off.
        position = -1;
        notifyDataSetChanged();
    }

    public void enterSelection(int position) {
        if (!selecting) {
            selecting = true;
            if (listener != null) {
                listener.onSelectionChanged();
            }
        }
        // Setting the position here does not call onPositionChanged; only setPosition reports it.
        this.position = position;
        notifyDataSetChanged();
    }

    public boolean isSelecting() {
        return selecting;
    }

    public void setPosition(int position) {
        boolean positionChanged = this.position != position;
        if (positionChanged) {
            this.position = position;
            if (listener != null) {
                listener.onPositionChanged(this.position);
            }
            notifyDataSetChanged();
        }
    }

    public int getPosition() {
        return position;
    }



}
