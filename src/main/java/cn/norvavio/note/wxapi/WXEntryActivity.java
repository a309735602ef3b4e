/*
 * Receives WeChat SDK callbacks. A successful share result only closes the screen, a successful
 * sign-in result starts AccessTokenTask with its code, and a failure hides the loading indicator.
 * The state saved from the sign-in response outlives finish() and is read when the task calls back
 * into loginWithWechat, where it decides which login manager gets the openid and token.
 */
package cn.norvavio.note.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.norvavio.note.login.third.auth.ThirdPartyLoginManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	/**
	 * State of the answered sign-in request: the overseas page sends its login type, the web page
	 * sends none, so it tells which flow gets the result.
	 */
	private String state;

	private void requestAccessToken(String code) {
		new AccessTokenTask(this, code).execute();
	}

	final void loginWithWechat(String openId, String token) {
		// A null or empty state sends the result to the web login manager, and any other value
		// goes to the third-party auth manager.
		if (!TextUtils.isEmpty(state)) {
			ThirdPartyLoginManager.getInstance().handleLoginSuccess("wechat", openId, token, null, null);
		} else {
			cn.norvavio.note.login.web.ThirdPartyLoginManager.onThirdPartyResult("wechat", openId, token,
					null);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Updating the stored intent keeps getIntent() consistent with the callback being handled
		// now.
		setIntent(intent);

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			if (resp instanceof SendMessageToWX.Resp) {
				// finish share activity
				finish();

				return;
			}

			// Any successful response that is not a share result is rebuilt as a SendAuth.Resp
			// through a Bundle to read its code and state.
			Bundle bundle = new Bundle();
			resp.toBundle(bundle);
			SendAuth.Resp response = new SendAuth.Resp(bundle);
			state = response.state;

			requestAccessToken(response.code);

			break;
		default:
			ThirdPartyLoginManager.getInstance().hideLoading();
		}

		// Runs for sign-in success and for errors alike; the token task keeps its own reference to
		// this activity and still calls back after finish.
		finish();
	}
}
