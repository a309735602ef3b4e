/*
 * Keeps one shared entry point for third-party sign-in: a lazily created singleton holds the
 * current LoginDispatcher and LoginCallback. Callers set the callback first, then call login.
 * Activity results and outside results reach the dispatcher or callback through the static
 * forwarding methods, which do nothing before the singleton exists or after reset.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.content.Intent;

import cn.norvavio.note.login.third.LoginCallback;
import cn.norvavio.note.login.third.auth.LoginDispatcher;

public class ThirdPartyLoginManager {
  static ThirdPartyLoginManager instance;
  LoginDispatcher loginCore = null;
  /**
   * Time of the last accepted login call in milliseconds. It starts at zero, so the first call
   * always passes.
   */
  long lastLoginTime = 0L;
  LoginCallback callback;

  public static ThirdPartyLoginManager getInstance() {
    if (instance == null) {
      synchronized (ThirdPartyLoginManager.class) {
        if (instance == null) {
          instance = new ThirdPartyLoginManager();
        }
      }
    }
    return instance;
  }

  public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (instance != null && instance.loginCore != null) {
      instance.loginCore.handleActivityResult(requestCode, resultCode, data);
    }
  }

  public static void onThirdPartyResult(String code, String phone, String email, String nickname) {
    if (instance != null && instance.callback != null) {
      // The callback takes email before phone, unlike this method, and its password slot gets an
      // empty string.
      instance.callback.onSuccess(code, email, phone, "", nickname);
    }
  }

  public static void reset() {
    instance = null;
  }

  public void login(Activity context, String name) {
    long currentTime = System.currentTimeMillis();
    // Calls less than two seconds apart are ignored. After a call at 8500 ms, one at 10000 ms is
    // dropped, and one at 10500 ms runs.
    if (currentTime - lastLoginTime >= 2000) {
      lastLoginTime = System.currentTimeMillis();
      // Each accepted call builds a new dispatcher, replacing the one that onActivityResult
      // forwards to.
      loginCore = createLoginCore();
      if (loginCore == null) {
        if (callback != null) {
          callback.onError();
        }
      } else {
        loginCore.login(context, name, callback);
      }
    }
  }

  public void setCallback(LoginCallback callback) {
    this.callback = callback;
  }

  /**
   * Returns null when the dispatcher constructor throws, after passing the error to the callback.
   */
  public LoginDispatcher createLoginCore() {
    LoginDispatcher loginCore;
    try {
      loginCore = new LoginDispatcher();
    } catch (Exception e) {
      loginCore = null;
      if (callback != null) {
        callback.onError();
      }
    }
    return loginCore;
  }
}
