/*
 * Hosts the overdue-reminder dialog and nothing else. onCreate shows the dialog with cancel,
 * know-more and cancel-by-Back handlers, and each of them finishes the activity; it also records a
 * show event. Touching outside the dialog does not cancel it. If the activity stops without
 * finishing, it registers its class name as pending with BaseActivity and finishes itself.
 */
package cn.norvavio.note.remind.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.R;

public class RemindOverdueActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitleStringRes(R.string.remind_tips_title);
        dialog.setNegativeButton(R.string.public_cancel, new OverdueDialogNegativeListener(this));
        dialog.setPositiveButton(R.string.remind_tips_know_more, R.color.dialog_item_important_background, new OverdueDialogMoreListener(this));
        dialog.setOnCancelListener(new OverdueDialogCancelListener(this));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Statistics.recordEvent("note_alarm_overdue_dialog_show");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A stop that follows finish() from a dialog handler skips this block, so the pending name
        // is set only when another screen covers the activity.
        if (!isFinishing()) {
            BaseActivity.setPendingActivity(getClass().getName());
            finish();
        }
    }
}
