/*
 * Handles a choice in the sort dialog: it dismisses the dialog, stores the chosen index as the
 * sort order, and calls hideLoading only when the order actually changed.
 */
package cn.norvavio.note.main.notelist;

import android.content.DialogInterface;

class SortDialogClickListener implements DialogInterface.OnClickListener {
  final NoteListFragment fragment;

  SortDialogClickListener(NoteListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // setSortOrder returns true when the order is unchanged, hence the negation.
    boolean sameOrder = fragment.noteSorter.setSortOrder(which);
    if (!sameOrder) {
      fragment.hideLoading();
    }
  }
}
