/*
 * Closes the login web view and its toolbar items when OverseasSwitchListener reports done.
 */
package cn.norvavio.note.login;

class HideWebRunnable implements Runnable {

    final OverseasSwitchListener listener;

    HideWebRunnable(OverseasSwitchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.hideWebAndProgress();
    }
}
