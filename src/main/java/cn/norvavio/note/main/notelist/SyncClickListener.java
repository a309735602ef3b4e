/*
 * Handles the more-popup sync entry. For a logged-in user it increments syncCounter, calls
 * hideLoading and shows the refresh spinner; otherwise it shows the login dialog, and the sync
 * event is recorded either way.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;

// 同步 item
class SyncClickListener implements View.OnClickListener {
  final NoteListFragment fragment;

  SyncClickListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.morePopup.dismiss();
    if (fragment.noteService.isLoggedIn()) {
      fragment.syncCounter++;
      fragment.hideLoading();
      fragment.swipeRefresh.setRefreshing(true);

    } else {
      fragment.showLoginDialog();
    }

    Statistics.recordEvent("note_sync_in_home");
  }
}
