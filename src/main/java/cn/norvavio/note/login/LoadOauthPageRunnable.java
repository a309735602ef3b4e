/*
 * Tells the already-loaded login page to start the site's own OAuth login by running its
 * appJs_goWebsiteOauthLogin script; it is only posted when the web view exists.
 */
package cn.norvavio.note.login;

class LoadOauthPageRunnable implements Runnable {

    final FragmentLoginListener listener;

    LoadOauthPageRunnable(FragmentLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.host.loginWebView.loadUrl("javascript:appJs_goWebsiteOauthLogin()",
                listener.host.getCountry());
    }
}
