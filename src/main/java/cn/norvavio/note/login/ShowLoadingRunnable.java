/*
 * Runnable that asks the login listener to show its loading state when it runs.
 */
package cn.norvavio.note.login;

class ShowLoadingRunnable implements Runnable {
    private final LoginWebCallback host;

    ShowLoadingRunnable(LoginWebCallback host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.loginWebView.listener.showLoading();
    }
}
