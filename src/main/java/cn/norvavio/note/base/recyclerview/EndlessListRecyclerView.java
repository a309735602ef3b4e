/*
 * Adds end-of-list loading to the smooth-scrolling list. Each constructor installs an
 * EndlessScrollListener, which sets the shared loading flag and calls the OnEndReachedListener
 * once per cycle. The host must call resetLoading when its load finishes, or no further trigger
 * fires.
 */
package cn.norvavio.note.base.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 滚动到底部可以自动加载更多
 *
 */
public class EndlessListRecyclerView extends SmoothScrollRecyclerView {

    OnEndReachedListener endReachedListener;

	/**
	 * Stays true from a trigger until resetLoading, and is read and set by EndlessScrollListener.
	 */
	boolean loading = false;

	public EndlessListRecyclerView(Context context) {
		super(context);
        installScrollListener();
	}

    public EndlessListRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
        installScrollListener();
	}

    public EndlessListRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        installScrollListener();
	}

    /**
     * Runs after the superclass constructors have installed a vertical LinearLayoutManager, so
     * both checks pass unless that setup changes.
     */
    private void installScrollListener(){
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) {
            throw new IllegalStateException("layoutManager is null");
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException("layoutManager must instanceof LinearLayoutManager");
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        addOnScrollListener(new EndlessScrollListener(this, linearLayoutManager));
    }

    public void resetLoading(){
        loading = false;
    }

    public void setLoadMoreListener(OnEndReachedListener loadMoreListener) {
        this.endReachedListener = loadMoreListener;
    }




}
