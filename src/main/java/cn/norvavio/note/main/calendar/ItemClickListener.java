package cn.norvavio.note.main.calendar;

import android.view.View;

import cn.norvavio.note.R;
import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.model.NoteCoreBean;
import cn.norvavio.note.model.NotePropertyBean;
import cn.norvavio.note.base.recyclerview.OnItemClickListener;

/**
 * Handles taps on reminder rows. In selection mode a tap toggles the row. Otherwise the bell icon
 * completes the reminder, and any other view hands the note to noteService.removeItem with a
 * RemindOpCallback that later re-enables the view.
 */
class ItemClickListener implements OnItemClickListener {


    final CalendarFragment fragment;


    ItemClickListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (fragment.remindAdapter.isSelectionMode()) {
            fragment.remindAdapter.toggleSelection(position);
        } else {
            NoteBean item = (NoteBean) fragment.remindAdapter.getItem(position);
            if (item != null) {
                NoteCoreBean coreBean = item.getCoreBean();
                NotePropertyBean noteProperty = item.getPropertyBean();
                // RemindViewHolder registers the same listener on the row and on the bell, so the
                // view id decides the action.
                switch (view.getId()) {
                    case R.id.remind_complete_icon:
                        // The bean in the adapter is changed in place before the service call.
                        // Cycle 2 binds like cycle 0: completed color, bell hidden.
                        noteProperty.setRemindCycle(2);
                        deleteRemind(noteProperty);
                        break;

                    default:
                        // Blocks repeat taps until OpenNoteRunnable or ShowOpenFailRunnable sets
                        // the view clickable again.
                        view.setClickable(false);
                        fragment.noteService.removeItem(coreBean.getId(), new RemindOpCallback(this, view, item));
                        break;
                }

            }
        }
    }

    /**
     * Sends the property's id, remind time and cycle to the service; RefreshCallback hides the
     * loading indicator when the call starts.
     */
    public void deleteRemind(NotePropertyBean property) {
        fragment.noteService.setItemTimestamp(property.getId(), property.getRemindTime(), property.getRemindCycle(),
                new RefreshCallback(this));
    }
}
