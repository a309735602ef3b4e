/*
 * Callback that opens the login screen through the re-login listener's activity, whatever Boolean
 * result it receives.
 */
package cn.norvavio.note.base;

class LoginResultCallback implements ResultCallback<Boolean>{

    final ReLoginClickListener reLoginListener;

    LoginResultCallback(ReLoginClickListener reLoginListener){
        this.reLoginListener = reLoginListener;
    }

    @Override
    public void onResult(Boolean result) {
        this.reLoginListener.activity.openLoginActivity();
    }
}
