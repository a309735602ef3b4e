/*
 * Forwards adapter item-count changes to the note list fragment, which sets its empty view's
 * visibility from that count.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.base.recyclerview.OnItemCountChangedListener;

class NoteItemClickListener implements OnItemCountChangedListener {
  final NoteListFragment fragment;

  NoteItemClickListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onItemCountChanged(int count) {
    fragment.setEmptyVisibility(count);
  }
}
