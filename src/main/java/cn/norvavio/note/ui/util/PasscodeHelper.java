/*
 * Passcode recovery flows. When a user is logged in, a forgotten passcode can be reset by
 * verifying that account (request 111). A login dialog is offered for changing it (request 112).
 * Results come back through handleForgetPasscodeResult, which resets the passcode only if the
 * verified user id matches the current user.
 */
package cn.norvavio.note.ui.util;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.dialog.OkCancelDialog;
import cn.norvavio.note.base.passcode.PasscodeBaseActivity;
import cn.norvavio.note.base.passcode.PasscodeCallback;
import cn.norvavio.note.base.passcode.PasscodeStorage;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.login.LoginActivity;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.R;

public class PasscodeHelper {
    public static final PasscodeCallback createPasscodeDelegate() {
        return new PasscodeDelegate();
    }

    static void handleForgetPasscodeResult(PasscodeBaseActivity activity, int requestCode, int resultCode, Intent data) {
        // This is code 112 from LoginClickListener. Only a successful result gives feedback; a
        // cancelled login is silent.
        if (requestCode == 112) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showToast(R.string.login_success);
            }
        } else if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // If there is no current user, no data, or no result_user_id extra, nothing happens:
            // no toast, and the passcode is kept.
            if (NoteServiceManager.getInstance().getCurrentUser() != null && data != null
                    && data.getStringExtra("result_user_id") != null) {
                String userId = NoteServiceManager.getInstance().getCurrentUser().getUserId();
                // The passcode is cleared only when the id returned by verification equals the
                // logged-in user's id, so verifying a different account does not unlock.
                if (data.getStringExtra("result_user_id").equals(userId)) {
                    // The stored passcode is replaced with this constant value before the passcode
                    // screen is hidden.
                    PasscodeStorage.setPasscode("NULL_CODE_VALUE");
                    activity.hidePasscode();
                    // 发统计
                    Statistics.recordEvent("note_forget_passcode_success");
                } else {
                    // 提示错误
                    ToastUtils.showToast(R.string.public_passcode_reset_fail);
                }
            }
        }
    }

    static void onForgetPasscodeClick(Activity activity) {
        // Verification is started only for a logged-in user. The click is recorded either way.
        if (NoteServiceManager.getInstance().isLoggedIn()) {
            LoginActivity.startActivityForType(activity, "LOGIN_TYPE_VERIFY", 111);
        }
        Statistics.recordEvent("note_forget_passcode_click");
    }

    /**
     * Shows a dialog whose OK button starts a normal login with request code 112 and then closes
     * the dialog.
     */
    static void showWorryForgetDialog(final Activity activity) {
        OkCancelDialog dialog = new OkCancelDialog(activity);
        dialog.setOkText(activity.getString(R.string.login));
        dialog.setDescriptionText(activity.getString(R.string.public_passcode_login_tips));
        dialog.setOkListener(new LoginClickListener(activity, dialog));
        dialog.show();

        Statistics.recordEvent("note_worry_forget_passcode");
    }
}
