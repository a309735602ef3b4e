/*
 * Hooks that the app registers through PasscodeBaseActivity.setListener2 to allow and handle
 * passcode change and deletion, and to receive activity results.
 */
package cn.norvavio.note.base.passcode;

import android.app.Activity;
import android.content.Intent;

public interface PasscodeCallback {
    boolean canChangePasscode();

    boolean canDeletePasscode();

    void onChangePasscode(Activity activity);

    void onDeletePasscode(Activity activity);

    void onPasscodeActivityResult(PasscodeBaseActivity base, int requestCode, int resultCode, Intent intent);
}
