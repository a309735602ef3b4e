/*
 * Runs the dialog's refreshState on every check change, so mode, the OK label and the time texts
 * follow the check box.
 */
package cn.norvavio.note.base.remind;

import android.widget.CompoundButton;

class ToggleListener implements CompoundButton.OnCheckedChangeListener {

    final RemindDialog dialog;

    ToggleListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        dialog.refreshState();
    }
}
