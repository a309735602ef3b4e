/*
 * Mirrors the note adapter's selection state on the note list screen. Count changes update the
 * displayed count and the bottom panel, and entering or leaving selection mode toggles the new
 * button, pull-to-refresh and the note panel.
 */
package cn.norvavio.note.main.notelist;

import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.base.recyclerview.SelectionListener;

class NoteItemSelectListener implements SelectionListener {
  final NoteListFragment fragment;

  NoteItemSelectListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onSelectedCountChanged(int selectedCount) {
    fragment.showSelectCount(selectedCount);
    fragment.host.getBottomPanel().setSelectionState(selectedCount);
  }

  @Override
  public void onSelectionModeChanged(boolean selecting) {
    if (selecting) {
      fragment.setNewButtonVisible(false);
      fragment.swipeRefresh.setEnabled(false);
      fragment.host.getBottomPanel().showNotePanel(fragment);
      // Shows the adapter's current selected count immediately, instead of waiting for the next
      // count change.
      fragment.showSelectCount(fragment.adapter.getSelectedCount());

    } else {
      fragment.setNewButtonVisible(true);
      fragment.swipeRefresh.setEnabled(true);
      fragment.host.getBottomPanel().hidePanels();
      // Leaving selection mode restores the normal title in place of the count.
      fragment.refreshTitle();
    }

    ViewAnimator.animateAlpha(fragment.moreButton, !selecting);
  }
}
