/*
 * Runs on the UI thread with a login result, hands it to the callback's onOauth, then dismisses
 * without the cancel flag, so the loading state is left as it is.
 */
package cn.norvavio.note.login.web;

class CallbackRunnable implements Runnable {
    final JsCallbackImpl owner;
    final String data;

    CallbackRunnable(JsCallbackImpl owner, String data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public void run() {
        owner.dialog.loginCallback.onOauth(data);
        owner.dialog.dismissOnUiThread(false);
    }
}
