/*
 * Operations a web login host offers: showing a URL or login method in a dialog, updating and
 * closing that dialog, showing its progress, and storing named string extras.
 */
package cn.norvavio.note.login.web;

import android.content.Context;

public interface WebLoginHost {
    void showLoading(Context context, String method);

    void hideLoading();

    void dismissDialog();

    void closeDialog();

    void setProgressVisible(boolean loading);

    void showDialog(String url, boolean shouldCallback);

    void updateDialogInfo(String userToken, String userName);

    void putExtra(String name, String value);

    String getExtra(String name);
}
