/*
 * Keeps the fragment's chrome in step with the reminder list's selection mode. Entering it fades
 * out the new-note button and shows the note panel; leaving reverses that and restores the header.
 * The more button's visibility is always the inverse of the mode.
 */
package cn.norvavio.note.main.calendar;

import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.base.recyclerview.SelectionListener;

class EditModeListener implements SelectionListener {


    final CalendarFragment fragment;

    EditModeListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // Each count change updates both the on-screen counter and the bottom panel's state.
        fragment.showSelectCount(count);
        fragment.activity.getBottomPanel().setSelectionState(count);
    }

    @Override
    public void onSelectionModeChanged(boolean isEditState) {
        if (isEditState) {
            ViewAnimator.animateAlpha(fragment.newNoteButton, false);
            fragment.activity.getBottomPanel().showNotePanel(fragment);
            // On entering selection mode, the count shown comes from getSelectedCount.
            fragment.showSelectCount(fragment.remindAdapter.getSelectedCount());
        } else {
            ViewAnimator.animateAlpha(fragment.newNoteButton, true);
            fragment.activity.getBottomPanel().hidePanels();
            // updateHeader() replaces the selection count shown while in selection mode.
            fragment.updateHeader();
        }
        ViewAnimator.animateAlpha(fragment.moreButton, !isEditState);
    }
}
