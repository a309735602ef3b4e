/*
 * Click handler whose only action is to clear the note list fragment's selection.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

class NewNoteClickListener implements View.OnClickListener {
  final NoteListFragment fragment;

  NewNoteClickListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    fragment.clearSelection();
  }
}
