/*
 * Tap handler on AboutActivity that increments the activity's shared clickCount. It shows the
 * short version text on even counts and the longer text on odd counts, so each tap switches
 * between the two.
 */
package cn.norvavio.note.me;

import android.view.View;
import android.widget.TextView;

class VersionClickListener implements View.OnClickListener {

    final AboutActivity activity;
    final TextView countView;

    VersionClickListener(AboutActivity activity, TextView countView) {
        this.activity = activity;
        this.countView = countView;
    }

    @Override
    public void onClick(View v) {
        this.activity.clickCount++;
        if (this.activity.clickCount % 2 == 0) {
            this.countView.setText("1.8.3");
        } else {
            this.countView.setText("1.8.3.50ec4967-cn00576");
        }
    }
}
