/*
 * Sort entry of the more popup: it closes the popup first, then opens the sort dialog built from
 * the fragment's sorter.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

class SortOptionClickListener implements View.OnClickListener {

    final NoteListFragment fragment;

    SortOptionClickListener(NoteListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.morePopup.dismiss();
        fragment.showSortDialog();
    }
}
