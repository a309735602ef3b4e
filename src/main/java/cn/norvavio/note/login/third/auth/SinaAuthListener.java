/*
 * Adapts the Weibo SDK's authorization result to LoginCallback for Sina. A completed bundle is
 * parsed into an access token. A valid session reports success, with the uid as open id and no
 * client id or mac key. An invalid session or an SDK exception reports onError, and cancel reports
 * onCancel.
 */
package cn.norvavio.note.login.third.auth;

import android.os.Bundle;

import cn.norvavio.note.login.third.LoginCallback;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class SinaAuthListener implements WeiboAuthListener {
    final SinaLogin owner;
    final LoginCallback callback;

    SinaAuthListener(SinaLogin owner, LoginCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onComplete(Bundle values) {
        Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
        if (token.isSessionValid()) {
            callback.onSuccess("sina", token.getToken(), token.getUid(), null, null);
        } else {
            callback.onError();
        }
    }

    @Override
    public void onWeiboException(WeiboException exception) {
        callback.onError();
    }
}
