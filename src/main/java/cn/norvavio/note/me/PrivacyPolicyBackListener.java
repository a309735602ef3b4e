/*
 * Back button handler that closes PrivacyPolicyActivity by calling finish on every click.
 */
package cn.norvavio.note.me;

import android.view.View;

class PrivacyPolicyBackListener implements View.OnClickListener {

    final PrivacyPolicyActivity activity;

    PrivacyPolicyBackListener(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
