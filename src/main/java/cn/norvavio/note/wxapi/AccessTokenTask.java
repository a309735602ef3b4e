/*
 * Trades a WeChat authorization code for an openid and access token on a background thread, then
 * hands both to the WXEntryActivity that started it. doInBackground fetches the token endpoint as
 * text, and onPostExecute parses it on the UI thread and either calls loginWithWechat or shows the
 * login-failed message.
 */
package cn.norvavio.note.wxapi;

import android.os.AsyncTask;

import cn.norvavio.note.ui.util.HttpUtils;
import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.login.third.auth.ThirdPartyLoginManager;
import cn.norvavio.note.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class AccessTokenTask extends AsyncTask<Void, Void, String> {
	final WXEntryActivity activity;
	final String code;

	AccessTokenTask(WXEntryActivity activity, String code) {
		this.activity = activity;
		this.code = code;
	}

	final protected String doInBackground(Void... params) {

		String url = BaseConfig.weChatApiUrl + "/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
		// Stays empty when the fetch throws IOException, so new JSONObject("") in onPostExecute
		// throws and the failure message is shown instead.
		String entity = "";
		try {
			entity = HttpUtils.fetchText(url, null);
		} catch (IOException e) {
		}

		return entity;
	}

	@Override
	final protected void onPostExecute(String response) {
		try {
			JSONObject object = new JSONObject(response);
			activity.loginWithWechat(object.optString("openid"), object.optString("access_token"));
		} catch (JSONException e) {
			ThirdPartyLoginManager.getInstance()
					.showError(AppContext.getContext().getResources().getString(R.string.login_fail));
		}
	}
}
