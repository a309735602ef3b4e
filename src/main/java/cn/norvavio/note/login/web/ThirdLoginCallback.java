/*
 * Base third-party login callback that toggles loading on the WebLoginBase owner. onStart turns
 * loading on. Cancel, error and fallback turn it off; cancel and error also clear the page view's
 * loading, and error shows a retry message through the page view.
 */
package cn.norvavio.note.login.web;

import cn.norvavio.note.login.third.LoginCallback;
import cn.norvavio.note.R;

public abstract class ThirdLoginCallback implements LoginCallback {
    final WebLoginBase owner;
    String thirdPartyName;

    public ThirdLoginCallback(WebLoginBase owner, String thirdPartyName) {
        this.owner = owner;
        this.thirdPartyName = thirdPartyName;
    }

    public void onStart() {
        this.owner.setLoading(true);
    }

    public void onCancel() {
        this.owner.setLoading(false);
        if(this.owner.loginCallbackHost != null) {
            this.owner.loginCallbackHost.setLoading(false);
        }
    }

    public void onError() {
        this.owner.setLoading(false);
        if(this.owner.loginCallbackHost != null) {
            this.owner.loginCallbackHost.setLoading(false);
        }

        if(this.owner.loginCallbackHost != null) {
            // The message is read through the owner's activity, so that activity must be non-null
            // whenever a page view is set.
            this.owner.loginCallbackHost.showToast(this.owner.activity.getString(R.string.home_roaming_login_faied_and_tip_try));
        }

    }

    public void onFallback() {
        this.owner.setLoading(false);
    }
}
