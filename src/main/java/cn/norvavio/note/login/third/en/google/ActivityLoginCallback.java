/*
 * Ends the hosting GoogleSignInActivity for each sign-in outcome. A toast is shown on error. Only
 * success stores the account and returns it as a RESULT_OK result under "extra_account".
 */
package cn.norvavio.note.login.third.en.google;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

 class ActivityLoginCallback extends SignInCallback {
    final GoogleSignInActivity activity;

    ActivityLoginCallback(GoogleSignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(R.string.login_fail);
        activity.finish();
    }
    @Override
    public void onSuccess(String token,String logintoken) {
        // The first argument is the account email that GoogleSignInController passes, not the ID
        // token, so the email is what gets saved and returned.
        GoogleAccountStore.saveAccount(token);
        Intent intent = new Intent();
        intent.putExtra("extra_account", token);
        activity.setResult(Activity.RESULT_OK,intent);
        activity.finish();
    }
}
