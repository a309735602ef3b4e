/*
 * Reacts to the adapter's selection state. A count change updates the title, and it enables the
 * restore and permanent-delete buttons and their labels only while at least one note is selected.
 * Entering selection mode animates the bottom panel's vertical translation by its measured height
 * with the flag true and titles it with the adapter's current count. Leaving runs the same
 * animation with false and calls openMainActivity. The more button's alpha is animated with the
 * inverse of the mode.
 */
package cn.norvavio.note.recyclebin;

import android.view.View;

import cn.norvavio.note.base.recyclerview.SelectionListener;
import cn.norvavio.note.animation.ViewAnimator;

class RecycleBinSelectionListener implements SelectionListener {
    final RecycleBinActivity activity;

    RecycleBinSelectionListener(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void onSelectedCountChanged(int prevSelectionCount) {
        boolean hasNotes;
        this.activity.updateSelectionTitle(prevSelectionCount);
        // For example, a count of 0 disables all four controls and a count of 3 enables them.
        if (prevSelectionCount > 0) {
            hasNotes = true;
        } else {
            hasNotes = false;
        }
        this.activity.restoreButton.setEnabled(hasNotes);
        this.activity.restoreText.setEnabled(hasNotes);
        this.activity.shiftDeleteButton.setEnabled(hasNotes);
        this.activity.shiftDeleteText.setEnabled(hasNotes);
    }

    @Override
    public void onSelectionModeChanged(boolean selectMode) {
        boolean z = true;
        if (selectMode) {
            ViewAnimator.animateTranslationY(this.activity.bottomPanel, this.activity.bottomPanel.getMeasuredHeight(), true);
            this.activity.updateSelectionTitle(this.activity.adapter.getSelectedCount());
        } else {
            ViewAnimator.animateTranslationY(this.activity.bottomPanel, this.activity.bottomPanel.getMeasuredHeight(), false);
            this.activity.openMainActivity();
        }
        View view = this.activity.moreButton;
        // animateAlpha receives false when entering selection mode and true when leaving it.
        if (selectMode) {
            z = false;
        }
        ViewAnimator.animateAlpha(view, z);
    }
}
