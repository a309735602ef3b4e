/*
 * On a pull-to-refresh gesture, increments the fragment's syncCounter and calls its hideLoading.
 */
package cn.norvavio.note.main.notelist;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final NoteListFragment fragment;

  RefreshListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.syncCounter++;
    fragment.hideLoading();
  }
}
