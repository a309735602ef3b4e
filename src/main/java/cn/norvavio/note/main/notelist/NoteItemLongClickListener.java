/*
 * Turns a long press on a note row into the start of multi-selection, selecting that row and
 * recording a statistics event that depends on the source type.
 */
package cn.norvavio.note.main.notelist;

import android.view.View;

import cn.norvavio.note.base.recyclerview.OnItemLongClickListener;
import cn.norvavio.note.base.stats.Statistics;

class NoteItemLongClickListener implements OnItemLongClickListener {

   final NoteListFragment owner;

   NoteItemLongClickListener(NoteListFragment owner) {
      this.owner = owner;
   }

   @Override
   public void onItemLongClick(View v, int position) {
      // The press is ignored when the position is outside the adapter or selection mode is already
      // on, so a second long press cannot toggle a row off.
      if(position >= 0 && position < owner.adapter.getItemCount() && !owner.adapter.isSelectionMode()) {
         owner.adapter.setSelectionMode(true);
         owner.adapter.toggleSelection(position);
         //统计
         if(owner.getSourceType() == 0){
            Statistics.recordEvent("note_long_click_in_default");
         }else if (owner.getSourceType() == 2){
            Statistics.recordEvent("note_long_click_in_group");
         }
      }

   }
}
