/*
 * Receives the QQ SDK's authorization result for one QqLogin and turns it into LoginCallback
 * events. On completion it copies the token, expiry and open id from the JSON response into the
 * owner's Tencent client. It then reports success with the values read back from that client.
 * Cancel and SDK errors map to onCancel and onError.
 */
package cn.norvavio.note.login.third.auth;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.note.login.third.LoginCallback;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class QqAuthListener implements IUiListener {
    final QqLogin owner;
    final LoginCallback callback;

    QqAuthListener(QqLogin owner, LoginCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onCancel() {
        callback.onCancel();
    }

    @Override
    public void onError(UiError uiError) {
        callback.onError();
    }

    @Override
    public void onComplete(Object response) {
        // With a null callback, completion does nothing; onCancel and onError have no such check.
        if (callback != null) {
            // When doComplete returns false nothing is reported, so the caller gets neither
            // success nor error.
            if (!doComplete((JSONObject) response)) {
                return;
            }

            Log.i("TencentApi", "mCallback is null:" + (callback == null));
            // Token and open id are read from the client rather than the response, so they match
            // the response only when doComplete stored them.
            callback.onSuccess("qq", owner.tencent.getAccessToken(), owner.tencent.getOpenId(), null, null);
        }
    }

    // Stores the returned token and open id; false when there is no client or the response cannot be read
    protected boolean doComplete(JSONObject values) {
        if (owner.tencent != null) {
            try {
                String token = values.getString("access_token");
                String expires = null;
                try {
                    // If reading expires_in as a string throws, it is read again as an int and
                    // converted; if that also throws, the outer catch returns false.
                    expires = values.getString("expires_in");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i("TencentApi", "getString expires error");
                    expires = String.valueOf(values.getInt("expires_in"));
                }

                String openId = values.getString("openid");
                // An empty field leaves the client unchanged, yet the method still returns true.
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires)
                        && !TextUtils.isEmpty(openId)) {
                    Log.i("TencentApi", "expires="
                            + expires + ", openId=" + openId);

                    owner.tencent.setAccessToken(token, expires);

                    owner.tencent.setOpenId(openId);
                }
            } catch (Exception e) {
                // A missing access_token or openid throws in getString and lands here.
                e.printStackTrace();
                return false;
            }
            return true;
        }
        return false;
    }

}
