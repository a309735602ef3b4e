/*
 * Base callback with empty default methods, so subclasses override only the outcomes they need.
 */
package cn.norvavio.note.login.third.en.google;

public abstract class SignInCallback {

    public void onSuccess(String account,String token) {

    }

    public void onCancel() {

    }

    public void onError(String error) {

    }



}
