/*
 * Click handler for the row around the statistics consent check box, so a tap anywhere on the row
 * flips the box; the flip fires the box's own checked-change listener.
 */
package cn.norvavio.note;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
    final StartActivity activity;
    final CheckBox checkBox;

    CheckBoxToggleListener(StartActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
