/*
 * Back-button handler that finishes the keypad's activity. The instanceof check skips finishing
 * when the activity is null.
 */
package cn.norvavio.note.base.passcode.keypad;

import android.app.Activity;
import android.view.View;

class PasscodeBackListener implements View.OnClickListener {

    final PasscodeKeypad keypad;

    PasscodeBackListener(PasscodeKeypad keypad) {
        this.keypad = keypad;
    }

    @Override
    public void onClick(View v) {
        if (keypad.activity instanceof Activity) {
            keypad.activity.finish();
        }
    }
}
