/*
 * Runs an account or third-party login off the main thread and, on a non-empty token, starts
 * AuthedUsersCheckTask with it. The first String parameter picks the login kind, and handleResult
 * either stores the token on the shared WebLoginController or shows the error through its callback
 * host.
 */
package cn.norvavio.note.login.web;

import android.text.TextUtils;

public class AccountOrThirdPartyLoginTask extends LoginTask
{
    final WebLoginController controller;
    
    public AccountOrThirdPartyLoginTask(WebLoginController controller)
    {
        super(controller);
        this.controller = controller;
    }
    
    protected void handleResult(WebLoginResult result)
    {
        super.onPostExecute(result);
        if (result != null && result.isSuccess())
        {
            String accessToken = result.getResultJson();
            if (!TextUtils.isEmpty(accessToken))
            {
                controller.accessToken = accessToken;
                new AuthedUsersCheckTask(controller).execute(new String[]{controller.accessToken});
                return;
            }
        }
        // Reached on every failure. With a null result the toast gets a null message.
        String error = null;
        if (result != null)
        {
            error = result.getErrorMessage();
        }
        if (controller.loginCallbackHost != null)
        {
            controller.loginCallbackHost.showToast(error);
        }
    }
    
    protected WebLoginResult runAccountOrThirdPartyLogin(String... params)
    {
        WebLoginResult result = null;
        // Values other than the two handled here return null, which handleResult treats as a
        // failure.
        String loginType = params[0];
        if ("account_login".equals(loginType))
        {
            String phone = params[1];
            String pwd = params[2];
            result = YunLoginManager.getInstance().loginByAccount(phone, pwd);
        }
        else if ("third_party_login".equals(loginType))
        {
            String externalType = params[1];
            String externalId = params[2];
            String externalToken = params[3];
            String externalRefreshToken = params[4];
            // Index 5 is optional, so five elements give an empty user name.
            String userName = params.length >= 6 ? params[5] : "";
            result = YunLoginManager.getInstance().loginByThirdParty("",
                    externalType, externalId, externalToken,
                    externalRefreshToken, userName);
        }
        return result;
    }
    
    @Override
    protected Object doInBackground(Object[] objects)
    {
        // The cast holds because the tasks are executed with String arguments.
        return runAccountOrThirdPartyLogin((String[])objects);
    }
    
    @Override
    protected void onPostExecute(Object o)
    {
        handleResult((WebLoginResult)o);
    }
}
