/*
 * Click handler for AboutActivity that opens PrivacyPolicyActivity through its static start
 * method, using the activity as context.
 */
package cn.norvavio.note.me;

import android.view.View;

class AboutPrivacyClickListener implements View.OnClickListener {

    final AboutActivity activity;

    AboutPrivacyClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PrivacyPolicyActivity.start(this.activity);
    }
}
