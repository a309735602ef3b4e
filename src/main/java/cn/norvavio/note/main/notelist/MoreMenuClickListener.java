/*
 * Shows the note list's "more" popup as a dropdown anchored to the clicked view, built fresh by
 * the owning fragment on each click.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

import cn.norvavio.note.R;

class MoreMenuClickListener implements View.OnClickListener {

   final NoteListFragment owner;

   MoreMenuClickListener(NoteListFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      owner.createMorePopup(view.getContext()).showAsDropDown(view, 0, owner.getResources().getDimensionPixelOffset(
            R.dimen.more_y_off));
   }
}
