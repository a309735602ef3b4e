/*
 * Attached through a click span to the policy part of the start-page consent text; opens the
 * privacy policy screen.
 */
package cn.norvavio.note;

import android.view.View;

import cn.norvavio.note.me.PrivacyPolicyActivity;

class PrivacyPolicyClickListener implements View.OnClickListener {
    final StartActivity activity;

    PrivacyPolicyClickListener(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        PrivacyPolicyActivity.start(activity);
    }
}
