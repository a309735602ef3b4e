/*
 * Turns the passcode off after verification, using a keypad that finishes the host rather than
 * hiding itself when the code matches. Any call to hidePasscode also finishes this activity.
 */
package cn.norvavio.note.base.passcode;

import android.os.Bundle;

import cn.norvavio.note.base.passcode.keypad.PasscodeVerifyKeypad;

public class PasscodeTurnOffActivity extends PasscodeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new PasscodeVerifyKeypad(this, false).getRootView());
    }

    @Override
    public void hidePasscode() {
        super.hidePasscode();
        finish();
    }
}
