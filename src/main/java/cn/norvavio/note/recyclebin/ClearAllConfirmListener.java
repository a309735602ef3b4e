/*
 * Click handler that dismisses the activity's more popup before showing the empty-bin dialog, so
 * the popup does not stay open behind the dialog.
 */
package cn.norvavio.note.recyclebin;

import android.view.View;

class ClearAllConfirmListener implements View.OnClickListener {
    final RecycleBinActivity activity;

    ClearAllConfirmListener(RecycleBinActivity recycleBinActivity) {
        this.activity = recycleBinActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.morePopup.dismiss();
        this.activity.showEmptyBinDialog();
    }
}
