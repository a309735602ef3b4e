/*
 * Host contract that lets login fragments flip between the native and web pages.
 */
package cn.norvavio.note.login;

import android.view.View;

public interface LoginPageSwitcher {
    void showLoginPage();

    void showWebPage();

    View getCurrentFocus();

    boolean isPasscodeShowing();
}
