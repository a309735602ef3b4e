/*
 * Empty interface that GoogleSignInController implements; it declares no methods.
 */
package cn.norvavio.note.login.third.en.google;

public interface SignInHandler {

}
