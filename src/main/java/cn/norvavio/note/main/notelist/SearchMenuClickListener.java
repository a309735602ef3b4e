/*
 * Handles the more-popup search entry: it closes the popup, starts SearchActivity for the fragment
 * with 104, and records the fragment's search action as a statistics event.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.search.SearchActivity;

// 搜索 menu item
class SearchMenuClickListener implements View.OnClickListener {
  final NoteListFragment fragment;

  SearchMenuClickListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.morePopup.dismiss();
    SearchActivity.start(fragment, 104);
    Statistics.recordEvent(fragment.getSearchAction());
  }
}
