/*
 * Callback for the password login request: onStart posts PersistLoginRunnable, and onError passes
 * the code to the fragment's error handling.
 */
package cn.norvavio.note.login;

import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.noteservice.callback.NoOpListener;

class LoginRequestCallback extends NoOpListener<Void> {

    final AbstractLoginFragment fragment;

    LoginRequestCallback(AbstractLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        // Verification starts as soon as the request reports start; this class does not override
        // onSuccess.
        EventCenter.getInstance().post(new PersistLoginRunnable(this));
    }

    @Override
    public void onError(int errorCode, String httpBodyContent) {
        fragment.handleLoginError(errorCode);
    }
}
