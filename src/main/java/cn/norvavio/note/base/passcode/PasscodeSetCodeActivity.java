/*
 * Screen for choosing a passcode, with a PasscodeSetKeypad as its whole content. Each onResume
 * refreshes the visibility of the keypad's title action from the callback's current
 * canDeletePasscode answer.
 */
package cn.norvavio.note.base.passcode;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.passcode.keypad.PasscodeSetKeypad;

public class PasscodeSetCodeActivity extends PasscodeBaseActivity {

    PasscodeSetKeypad passcodePad;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {//如果是从忘记密码页面返回的，统计下
            Statistics.recordEvent("note_worry_forget_passcode_login");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        passcodePad = new PasscodeSetKeypad(this);
        setContentView(passcodePad.getRootView());
    }

    @Override
    protected void onResume() {
        super.onResume();
        passcodePad.updateTitleVisibility();
    }

    @Override
    public void setContentView(View view) {
        // Sends the view straight to the AppCompat delegate instead of to the inherited
        // setContentView.
        getDelegate().setContentView(view);
    }

}
