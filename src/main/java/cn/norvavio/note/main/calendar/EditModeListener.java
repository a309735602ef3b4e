package cn.norvavio.note.main.calendar;

import cn.norvavio.note.animation.ViewAnimator;
import cn.norvavio.note.base.recyclerview.SelectionListener;

/**
 * Keeps the selection bar, count and floating buttons in step with the adapter's selection mode.
 */
class EditModeListener implements SelectionListener {


    final CalendarFragment fragment;

    EditModeListener(CalendarFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectedCountChanged(int count) {
        fragment.showSelectCount(count);
        fragment.activity.getSelectionBar().setCount(count);
    }

    @Override
    public void onSelectionModeChanged(boolean isEditState) {
        if (isEditState) {
            ViewAnimator.animateAlpha(fragment.newNoteButton, false);
            fragment.activity.getSelectionBar().setListener(fragment);
            // On entering selection mode, the count shown comes from notifyItemCountChanged.
            fragment.showSelectCount(fragment.remindAdapter.notifyItemCountChanged());
        } else {
            ViewAnimator.animateAlpha(fragment.newNoteButton, true);
            fragment.activity.getSelectionBar().hide();
            fragment.updateHeader();
        }
        ViewAnimator.animateAlpha(fragment.moreButton, !isEditState);
    }
}
