/*
 * Keeps a list of content items behind one load-more footer and no headers, turning list edits
 * into RecyclerView notifications and item-count callbacks. Binding the footer calls
 * triggerLoadMore, so bringing it into view starts a load when more data exists, and setHasMore
 * ends the cycle by clearing the loading flag. Mutators hold lock, while triggerLoadMore
 * synchronizes on the adapter itself. Whole-list edits go through notifyItemCountChanged, and
 * single-item edits use the position-checked notify helpers.
 */
package cn.norvavio.note.base.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 带有FooterView的 Adapter
 *
 */
public abstract class LoadMoreAdapter<T> extends ContentFooterAdapter {

	private OnItemCountChangedListener itemCountListener;

	private ArrayList<T> items = new ArrayList<>();

	/**
	 * Null until createFooterViewHolder runs, so footer work requested before then is skipped.
	 */
	LoadMoreFooter footer;
	private OnLoadMoreListener loadMoreListener;

	private final Object lock = new Object();

	private boolean hasMore = false;
	private boolean loading = false;
	


    /**
     * Sets loading even when no listener is registered, and only setHasMore(true) clears it again.
     */
    synchronized void triggerLoadMore() {
        if (footer == null) {
            return;
        }
        if (!hasMore || loading) {
            return;
        }
        loading = true;
        if (loadMoreListener != null) {
            footer.setState(LoadMoreFooter.FootState.STATE_LOADING);
            loadMoreListener.onLoadMore();
        }
    }
	
	@Override
	public int getHeaderCount()  {
		return 0;
	}

	@Override
	protected RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return null;
	}

	@Override
	protected void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        //  header为空，不处理
	}

	@Override
	protected int getFooterCount() {
		return 1;
	}

	@Override
	protected RecyclerView.ViewHolder createFooterViewHolder(ViewGroup parent, int viewTypeItem) {
		footer = new LoadMoreFooter(parent);
		// Reapplies the stored hasMore to the new footer, since earlier setHasMore calls only
		// saved the flag.
		setHasMore(hasMore);
		DebouncedClickHolder holder = new DebouncedClickHolder(footer.getRootView());
		return holder;
	}

	@Override
	protected void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Binding the footer is the automatic trigger, and triggerLoadMore returns at once while
		// loading or when nothing more exists.
		triggerLoadMore();
	}

    /**
     * Caller should be synchronized
     */
    private void notifyItemCountChanged(){
        notifyDataSetChanged();
        // Reports the content count only, without the footer.
        if(itemCountListener != null){
            itemCountListener.onItemCountChanged(getContentCount());
        }
    }

	/**
	 * Uses equals, so it returns the first matching index or -1.
	 */
	public int indexOf2(T item){
		return items.indexOf(item);
	}

	/**
	 * 设置是否还有更多结果
	 * @param hasMore true or false
	 */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		if (footer == null) {
			return;
		}

		if (!this.hasMore) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			// Clearing loading here re-arms triggerLoadMore for the next page.
			loading = false;
			footer.show();
			footer.setState(LoadMoreFooter.FootState.STATE_NOMORE);
			footer.setOnClickListener(new FooterClickListener(this));
		}
	}

	@Override
	public int getContentCount() {
		return (items == null) ? 0 : items.size();
	}

	/**
	 * @param position 内容项的位置
	 * @return 该位置的内容
	 */
    public T getItem(int position) {
        return items.get(position);
    }

	/**
	 * 移除某项，并通知item被移除
	 * @param testPos
	 * @return
	 */
	public T removeItem(int testPos) {
        synchronized (lock) {
            return removeAt(testPos, true);
        }
	}

    /**
     * 列表项全部替换，此方法每次都会导致整个View 根据数据重绘
     * @param title   data
     */
    public void replaceAll(List<T> title){
        synchronized (lock) {
            this.items.clear();
            this.items.addAll(title);
            notifyItemCountChanged();
        }
    }

    /**
     * 插入一条内容
     * @param index
     * @param item
     */
	public void insertItem(int index, T item){
        synchronized (lock) {
            insertItemAndNotify(index, item, true);
        }
	}

    /**
     *
     * @param index
     * @param item
     * @param notify  是否需要通知 UI
     */
    public void insertItemAndNotify(int index, T item, boolean notify){
        synchronized (lock) {
            // The item is added before notifying because notifyContentInserted rejects positions
            // that are not below the current content count.
            items.add(index, item);
            if (notify) {
                notifyContentInserted(index);
            }
            if (itemCountListener != null) {
                itemCountListener.onItemCountChanged(getContentCount());
            }
        }
	}

    public void moveItem(int fromPosition, int toPosition, boolean swipe) {
        synchronized (lock) {
            // Removes then reinserts, so toPosition indexes the list after the removal.
            T item = items.remove(fromPosition);
            items.add(toPosition, item);
            if (swipe) {
                moveContent(fromPosition, toPosition);
                notifyContentChanged(fromPosition);
                notifyContentChanged(toPosition);
            }
            if (itemCountListener != null) {
                itemCountListener.onItemCountChanged(getContentCount());
            }
        }
	}

	public void clear() {
        synchronized (lock) {
            items.clear();
            // clear 之后刷新整个列表
            notifyItemCountChanged();
        }
	}

    /**
     * 将所有内容复制到 objects
     * @param objects
     */
    public void copyItemsTo(List<T> objects) {
        synchronized (lock) {
            objects.addAll(items);
        }
	}

    public void addAll(List<T> objects) {
        synchronized (lock) {
            items.addAll(objects);
            // 添加之后刷新整个列表
            notifyItemCountChanged();
        }
	}

    public void setItemCountListener(OnItemCountChangedListener itemCountListener) {
        this.itemCountListener = itemCountListener;
    }

    public T removeAt(int position, boolean redraw) {
        synchronized (lock) {
            // Notifies before removing because notifyContentRemoved checks the position against a
            // count that still includes the item. For example, removing position 2 of 3 would fail
            // that check after removal.
            if (redraw) {
                notifyContentRemoved(position);
            }
            T data  = items.remove(position);
            if(itemCountListener != null){
                itemCountListener.onItemCountChanged(getContentCount());
            }
            return data;
        }
    }

    /**
     * 移动多项内容
     * @param fromPositions   要移动的项的索引
     * @param toPositions     要移至的位置
     * @param redraw          是否需要通知 UI
     */
    public void moveItems(List<Integer> fromPositions, List<Integer> toPositions, boolean redraw) {
        synchronized (lock) {
            // Maps each target position to the item at its source position, read before any
            // removal so source indices stay valid.
            android.support.v4.util.ArrayMap<Integer, T> moveRegistry = new android.support.v4.util.ArrayMap<>();
            for(int i = 0; i < fromPositions.size() ; i++){
                moveRegistry.put(toPositions.get(i), items.get(fromPositions.get(i)));
            }
            items.removeAll(moveRegistry.values());

            // Sorts the caller's list in place. Inserting in ascending order means each target
            // index refers to the final list. Example: [A,B,C,D] with from [0] and to [2] drops A
            // to give [B,C,D], then inserts it at 2 to give [B,C,A,D].
            Collections.sort(toPositions);
            for (Integer position: toPositions){
                items.add(position,moveRegistry.get(position));
            }

            if (redraw) {
                for (int i = 0; i< fromPositions.size();i++){
                    moveContent(fromPositions.get(i), moveRegistry.keyAt(i));
                }
                // fromPostion & toPosition 用于对UI的刷新范围记录，比如是否需要更新列表中的所有内容。
                Collections.sort(fromPositions);
                // The rebound span runs from the smallest source or target to the largest. In the
                // example above, 0 and 2 give a range of 3 items, which removeContentRange reports
                // as changed.
                int fromPosition = Math.min(fromPositions.get(0), toPositions.get(0));
                int toPosition = Math.max(fromPositions.get(fromPositions.size() - 1), toPositions.get(toPositions.size() - 1));
                // fix 负数.
                int range  = Math.abs(toPosition - fromPosition) + 1;
                removeContentRange(fromPosition, range);
            }
            if (itemCountListener != null) {
                itemCountListener.onItemCountChanged(getContentCount());
            }
        }
    }
}
