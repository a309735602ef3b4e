/*
 * Click handler that only calls the fragment's startEditActivity.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
  final NoteListFragment fragment;

  SearchClickListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.startEditActivity();
  }
}
