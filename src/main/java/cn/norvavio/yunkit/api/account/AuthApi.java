/*
 * Wraps the account login and selection endpoints. Each public method builds a HostRequest through
 * the overridden newRequest, which adds an origin header. It then fills in the path and fields,
 * sends the request through requestTask with the instance's keepOnline flag, and reads the JSON
 * reply. Some methods parse the reply into model objects and wrap JSONException in YunException.
 * The login methods return only the reply's "ssid" string. A caller usually logs in first to get
 * an ssid, then passes that ssid to the later calls.
 */
package cn.norvavio.yunkit.api.account;

import cn.norvavio.yunkit.api.request.HostRequest;
import cn.norvavio.yunkit.exception.YunException;
import cn.norvavio.yunkit.model.account.AuthedUsers;
import cn.norvavio.yunkit.model.account.LoginResult;
import cn.norvavio.yunkit.model.account.SelectUserResult;
import cn.norvavio.yunkit.model.session.Session;
import cn.norvavio.yunkit.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthApi extends AccountBaseApi {
    /**
     * This flag goes to requestTask on every call. It defaults to true and is changed only by the
     * second constructor.
     */
    private boolean keepOnline = true;

    public AuthApi() {

    }

    public AuthApi(boolean keepOnline) {
        this.keepOnline = keepOnline;
    }

    /**
     * Every request from this class gets an "origin" header equal to the account base URL, on top
     * of what AccountBaseApi sets.
     */
    @Override
    protected HostRequest newRequest(int method) {
        HostRequest request = super.newRequest(method);
        request.addHeader("origin", getApiPath());
        return request;
    }

    public AuthedUsers getAuthedUsers(String ssid) throws YunException {
        HostRequest request = newRequest(0);
        // The trailing slash is removed by normalizePath before the URL is built, so the request
        // goes to ".../users".
        request.appendPath("/api/v3/authed/users/");
        request.addQuery("ssid", ssid);
        JSONObject jsonBody = requestTask(request, keepOnline);
        try {
            return AuthedUsers.parse(jsonBody);
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    /**
     * This is a POST with form fields. check_type is sent only when it is non-empty; ssid and
     * userid are always sent, even when null.
     */
    public SelectUserResult selectUser(String ssid, String userId, String checkType) throws YunException {
        HostRequest request = newRequest(2);
        request.appendPath("/api/v3/authed/select_user");
        request.addFormField("ssid", ssid);
        request.addFormField("userid", userId);
        if (!CommonUtils.isEmpty(checkType)) {
            request.addFormField("check_type", checkType);
        }
        JSONObject jsonBody = requestTask(request, keepOnline);
        try {
            return SelectUserResult.parse(jsonBody);
        } catch (JSONException e) {
            throw new YunException(e);
        }
    }

    /**
     * Only utype and access_token are always sent; every other field is added only when it is
     * non-empty. optString on the reply returns an empty string when "ssid" is absent, so callers
     * must check for empty rather than null.
     */
    public String loginByThirdAccount(String ssid, String utype, String accessToken, String thirdId, String macKey, String appId, String from) {
        HostRequest request = newRequest(2);
        request.appendPath("/api/v3/app/oauth/verify");
        if (!CommonUtils.isEmpty(ssid)) {
            request.addFormField("ssid", ssid);
        }
        request.addFormField("utype", utype);
        request.addFormField("access_token", accessToken);
        if (!CommonUtils.isEmpty(thirdId)) {
            request.addFormField("thirdid", thirdId);
        }
        if (!CommonUtils.isEmpty(macKey)) {
            request.addFormField("mac_key", macKey);
        }
        if (!CommonUtils.isEmpty(appId)) {
            request.addFormField("app_id", appId);
        }
        if (!CommonUtils.isEmpty(from)) {
            request.addFormField("from", from);
        }
        JSONObject jsonBody = requestTask(request, keepOnline);
        return jsonBody.optString("ssid");
    }

    /**
     * The keepOnline parameter shadows the field. The parameter becomes the form value
     * "keeponline" (true gives 1, false gives 0), while this.keepOnline is what goes to
     * requestTask.
     */
    public String loginBySmsCode(String ssid, String phoneNumber, String smsCode, boolean keepOnline, String from) {
        HostRequest request = newRequest(2);
        request.appendPath("/api/v3/sms/verify");
        if (!CommonUtils.isEmpty(ssid)) {
            request.addFormField("ssid", ssid);
        }
        request.addFormField("phone", phoneNumber);
        request.addFormField("smscode", smsCode);
        request.addFormField("keeponline", keepOnline ? 1 : 0);
        // Unlike the other optional fields in this class, "from" is added without an emptiness
        // check.
        request.addFormField("from", from);
        JSONObject jsonBody = requestTask(request, this.keepOnline);
        return jsonBody.optString("ssid");
    }

    /**
     * Same split as loginBySmsCode: the parameter goes into the form, the field goes to requestTask.
     */
    public String loginByPassword(String ssid, String account, String password, boolean keepOnline, String cb, String from) {
        HostRequest request = newRequest(2);
        request.appendPath("/api/v3/account/verify");
        if (!CommonUtils.isEmpty(ssid)) {
            request.addFormField("ssid", ssid);
        }
        request.addFormField("account", account);
        request.addFormField("password", password);
        request.addFormField("keeponline", keepOnline ? 1 : 0);
        if (!CommonUtils.isEmpty(cb)) {
            request.addFormField("cb", cb);
        }
        if (!CommonUtils.isEmpty(from)) {
            request.addFormField("from", from);
        }
        JSONObject jsonBody = requestTask(request, this.keepOnline);
        return jsonBody.optString("ssid");
    }

    /**
     * The lt argument is sent under the form name "action". The reply is discarded, so the only
     * sign of failure is whatever requestTask throws.
     */
    public void sendSmsCode(String phoneNumber, String lt) {
        HostRequest request = newRequest(2);
        request.appendPath("/p/sms");
        request.addFormField("phone", phoneNumber);
        request.addFormField("action", lt);
        requestTask(request, keepOnline);
    }


    /**
     * This posts the ssid to the app login endpoint and hands the raw JSON reply to
     * LoginResult.parse.
     */
    public LoginResult loginByTicket(String ssid) throws YunException {
        HostRequest request = newRequest(2);
        request.appendPath("/api/v3/app/login");
        request.addFormField("ssid", ssid);
        JSONObject response = requestTask(request, this.keepOnline);
        return LoginResult.parse(response);
    }

    /**
     * This exchanges an ssid for a Session by posting it to the oauth register endpoint;
     * Session.parse reads the reply.
     */
    public Session getSessionByWaitSsid(String ssid) {
        HostRequest request = newRequest(2);
        request.appendPath("/api/v3/app/oauth/register");
        request.addFormField("ssid", ssid);
        JSONObject jsonObject = requestTask(request, this.keepOnline);
        return Session.parse(jsonObject);
    }
}
