/*
 * Passcode callback that ties passcode screens to the account state. Deleting is offered only when
 * no user is logged in, and changing only when one is. Each action, and the activity result, is
 * forwarded to the matching PasscodeHelper method.
 */
package cn.norvavio.note.ui.util;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.passcode.PasscodeBaseActivity;
import cn.norvavio.note.base.passcode.PasscodeCallback;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;

final class PasscodeDelegate implements PasscodeCallback {

    @Override
    public void onDeletePasscode(Activity activity) {
        // Forwards to onForgetPasscodeClick, which launches verification only when a user is
        // logged in.
        PasscodeHelper.onForgetPasscodeClick(activity);
    }

    @Override
    public void onPasscodeActivityResult(PasscodeBaseActivity activity, int requestCode, int resultCode, Intent data) {
        // Activity results for request codes 111 and 112 are handled there. Any other code is
        // ignored.
        PasscodeHelper.handleForgetPasscodeResult(activity, requestCode, resultCode, data);
    }

    @Override
    public boolean canDeletePasscode() {
        // This is the exact negation of canChangePasscode, so for a given login state only one of
        // the two actions is allowed.
        return !NoteServiceManager.getInstance().isLoggedIn();
    }

    @Override
    public void onChangePasscode(Activity activity) {
        PasscodeHelper.showWorryForgetDialog(activity);
    }

    @Override
    public boolean canChangePasscode() {
        return NoteServiceManager.getInstance().isLoggedIn();
    }
}
