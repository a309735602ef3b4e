/*
 * Watches session lookups for one error: with a current user set, error -2010 sends the
 * USER_NOT_LOGIN broadcast through the service's context, while success and all other errors do
 * nothing.
 */
package cn.norvavio.note.noteservice.impl;

import android.content.Intent;

import cn.norvavio.note.noteservice.EmptyResultCallback;
import cn.norvavio.sdk.account.session.LoginInfo;

class LoginCallbackWrapper extends EmptyResultCallback<LoginInfo> {

    @Override
    public void onSuccess(LoginInfo loginInfo) {

    }

    @Override
    public void onError(int errorId) {

        // Errors that arrive while no user is set are ignored.
        if (this.impl.currentUser != null) {
            switch (errorId) {
                case -2010:
                    Intent intent = new Intent(
                            "cn.norvavio.note.noteservice.broadcast.USER_NOT_LOGIN");
                    this.impl.context.sendBroadcast(intent);
                    break;
                default:
            }
        }
    }

    LoginCallbackWrapper(NoteServiceImpl impl) {

        this.impl = impl;
    }

    final NoteServiceImpl impl;

}
