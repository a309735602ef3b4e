/*
 * Called by the adapter when its footer requests the next page.
 */
package cn.norvavio.note.base.recyclerview;

public interface OnLoadMoreListener {
    void onLoadMore();
}
