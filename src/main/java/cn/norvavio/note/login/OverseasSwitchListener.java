/*
 * Done callback handed to the login web view; it hides the web view by posting to the web view's
 * own queue.
 */
package cn.norvavio.note.login;

class OverseasSwitchListener implements OnDoneListener {

    final AbstractLoginFragment fragment;

    OverseasSwitchListener(AbstractLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDone() {
        fragment.loginWebView.post(new HideWebRunnable(this));
    }
}
