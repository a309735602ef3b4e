/*
 * Receives third-party login events for one login fragment and turns them into UI work. Most
 * events post small Runnables through EventCenter that touch the fragment's progress layout and
 * web view. The field named host is the fragment, and host.host is the fragment's page switcher.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.login.third.auth.OauthLoginTask;
import cn.norvavio.note.login.third.auth.ThirdPartyLoginCallback;
import cn.norvavio.note.R;

class FragmentLoginListener implements ThirdPartyLoginCallback {

    final AbstractLoginFragment host;

    FragmentLoginListener(AbstractLoginFragment host) {
        this.host = host;
    }

    @Override
    public boolean showLoading() {
        // While the switcher reports the passcode screen, progress is not shown and false tells
        // the caller so.
        if (host.host != null && host.host.isPasscodeShowing()) {
            return false;
        }
        EventCenter.getInstance().post(new ShowProgressRunnable(this));
        return true;
    }

    @Override
    public void hideLoading() {
        EventCenter.getInstance().post(new HideProgressRunnable(this));
    }

    @Override
    public String getLoginType() {
        return host.loginType;
    }

    @Override
    public void onOauthUrl(String loginPage) {
        host.setAccount(loginPage);
    }

    private void loadOauthPage() {
        // The page script can run only in an inflated web view; it is posted to the web view's own
        // queue.
        if (host.loginWebView != null) {
            host.loginWebView.post(new LoadOauthPageRunnable(this));
        }
    }

    @Override
    public void showError(String type) {
        EventCenter.getInstance().post(new HideProgressToastRunnable(this, type));
    }

    @Override
    public void onLoginSuccess(String accessToken) {
        // The token travels as the userId of OauthSuccessRunnable, which becomes the activity
        // result in verify mode.
        EventCenter.getInstance().post(new OauthSuccessRunnable(this, accessToken));
    }

    @Override
    public void onFallback(String type) {
        // With a web page open, the OAuth flow continues inside it. Otherwise the listed provider
        // keys start an OauthLoginTask, and any other key shows an unknown-error toast.
        if (host.isWebShowing()) {
            loadOauthPage();
        } else if ("xiaomi".equals(type) || "sina".equals(type)
                || "qq".equals(type) || "facebook".equals(type)
                || "twitter".equals(type) || "dropbox".equals(type)
                || "google".equals(type)) {
            new OauthLoginTask().start(this, type);
        } else {
            ToastUtils.showToast(R.string.app_unknownError);
        }
    }
}
