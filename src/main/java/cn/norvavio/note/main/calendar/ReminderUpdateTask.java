/*
 * Applies a freshly fetched note to the reminder list and the calendar marks, choosing one of
 * three cases. An invalid note is removed if it is listed. A note whose reminder time is 0 is
 * removed and unmarked, and a popup appears above tab 0 or tab 2 depending on whether it has a
 * group id. Any other note is inserted or moved to its sorted position. That position comes from
 * sorting a copy of the adapter's items with NoteSorter.createTimeComparator, so the adapter is
 * never resorted wholesale.
 */
package cn.norvavio.note.main.calendar;

import android.support.v7.widget.LinearLayoutManager;

import cn.norvavio.note.model.NoteBean;
import cn.norvavio.note.base.util.TextPopup;
import cn.norvavio.note.main.notelist.NoteSorter;
import cn.norvavio.note.R;
import cn.norvavio.util.DateFormatter;
import cn.norvavio.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class ReminderUpdateTask implements Runnable {
    final CreateNoteCallback owner;
    final NoteBean note;

    ReminderUpdateTask(CreateNoteCallback owner, NoteBean note) {
        this.owner = owner;
        this.note = note;
    }

    @Override
    public void run() {
        int index = owner.fragment.remindAdapter.indexOf2(note);
        // Invalid is tested first, so an invalid note is removed even if it still carries a
        // reminder time.
        if (1 == note.getPropertyBean().getInvalid()) {
            if (index >= 0) {
                owner.fragment.dateMarks.remove(note.getCoreBean().getId());
                owner.fragment.calendarView.refresh();

                owner.fragment.remindAdapter.removeItem(index);
            }
        } else {
            if (note.getPropertyBean().getRemindTime() == 0) {
                owner.fragment.dateMarks.remove(note.getCoreBean().getId());
                owner.fragment.calendarView.refresh();

                // The upper bound is checked as well, so a stale index cannot throw in removeItem.
                if (index >= 0 && index < owner.fragment.remindAdapter.getItemCount()) {
                    owner.fragment.remindAdapter.removeItem(index);
                }

                // No group id sends the popup to tab 0 with the back-to-home text; otherwise it
                // goes to tab 2 with the saved-to-group text.
                if (StringUtils.isEmpty(note.getPropertyBean().getGroupId())) {
                    TextPopup.showTextPopup(owner.fragment.activity.getBottomPanel().getTabView(0),
                            owner.fragment.getContext().getString(R.string.public_had_back_to_home));
                } else {
                    TextPopup.showTextPopup(owner.fragment.activity.getBottomPanel().getTabView(2),
                            owner.fragment.getContext().getString(R.string.public_had_save_to_group));
                }
            } else {
                List<NoteBean> notes = new ArrayList<>();
                owner.fragment.remindAdapter.copyItemsTo(notes);
                // For a note not yet listed: with a copy of [A, B] and note C sorting between
                // them, indexOf gives 1, so C is inserted at row 1.
                if (index < 0) {
                    notes.add(note);
                    Collections.sort(notes, NoteSorter.createTimeComparator);
                    int pos = notes.indexOf(note);
                    owner.fragment.remindAdapter.insertItem(pos, note);
                    // Scrolls only when the list is already at the top and the new row is first,
                    // so the new first row becomes visible.
                    if (((LinearLayoutManager) owner.fragment.remindRecycler.getLayoutManager()).findFirstVisibleItemPosition() == 0 && pos == 0)
                        ((LinearLayoutManager) owner.fragment.remindRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);

                    long remindTime = note.getPropertyBean().getRemindTime();
                    String formatDate = DateFormatter.format(new Date(remindTime), "yyyyMMdd");
                    owner.fragment.dateMarks.put(note.getCoreBean().getId(), formatDate);
                    owner.fragment.calendarView.refresh();
                } else {
                    // The old version is swapped for the new one in the copy, so newIndex is the
                    // note's sorted place among the other rows.
                    notes.remove(index);
                    notes.add(note);
                    Collections.sort(notes, NoteSorter.createTimeComparator);
                    int newIndex = notes.indexOf(note);

                    // The row is replaced in place without notification, then either refreshed or
                    // moved. For example, index 3 with newIndex 1 calls moveItem(3, 1).
                    owner.fragment.remindAdapter.removeAt(index, false);
                    owner.fragment.remindAdapter.insertItemAndNotify(index, note, false);

                    if (index == newIndex) {
                        owner.fragment.remindAdapter.notifyContentChanged(index);
                    } else {
                        owner.fragment.remindAdapter.moveItem(index, newIndex, true);
                        if (((LinearLayoutManager) owner.fragment.remindRecycler.getLayoutManager()).findFirstVisibleItemPosition() == 0 && newIndex == 0)
                            ((LinearLayoutManager) owner.fragment.remindRecycler.getLayoutManager()).scrollToPositionWithOffset(newIndex, 0);
                    }

                    // Rewrites the mark from the new remind time, so a reminder moved to another
                    // day is marked only on its new day.
                    owner.fragment.dateMarks.remove(note.getCoreBean().getId());
                    long remindTime = note.getPropertyBean().getRemindTime();
                    String formatDate = DateFormatter.format(new Date(remindTime), "yyyyMMdd");
                    owner.fragment.dateMarks.put(note.getCoreBean().getId(), formatDate);
                    owner.fragment.calendarView.refresh();
                }
            }
        }
    }
}
