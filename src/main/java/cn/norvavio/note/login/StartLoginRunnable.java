/*
 * Opens the login screen from the pending-action fragment with request code 123, which its
 * onActivityResult matches.
 */
package cn.norvavio.note.login;

class StartLoginRunnable implements Runnable {

    final PendingActionFragment fragment;

    StartLoginRunnable(PendingActionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        LoginActivity.startLoginFromFragment(fragment, 123);
    }
}
