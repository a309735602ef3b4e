/*
 * Logs in with a phone number and SMS code through loginByPhoneCode, taking the login type, phone
 * and code as its three parameters. A non-empty token is stored on the WebLoginController and
 * passed to DoubleCheckTask. Otherwise the error goes to selectUserDialog.
 */
package cn.norvavio.note.login.web;

import android.text.TextUtils;

public class SmsCodeLoginTask extends LoginTask
{
    final WebLoginController controller;
    
    public SmsCodeLoginTask(WebLoginController controller)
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
                // The stored token is the same value handed to DoubleCheckTask, which is built
                // with true here, as in PhoneLoginTask.
                controller.accessToken = accessToken;
                DoubleCheckTask task = new DoubleCheckTask(controller, true);
                String[] params = {controller.accessToken};
                task.execute(params);
                return;
            }
        }
        String error = null;
        if (result != null)
        {
            error = result.getErrorMessage();
        }
        // Without a selectUserDialog, this task shows the failure nowhere, unlike the fallback
        // toast in PhoneLoginTask.
        if (controller.selectUserDialog != null)
        {
            controller.selectUserDialog.showError(error);
        }
    }
    
    protected WebLoginResult runLogin(String... params)
    {
        String loginType = params[0];
        String phone = params[1];
        String smsCode = params[2];
        YunLoginManager loginManager = YunLoginManager.getInstance();
        return loginManager.loginByPhoneCode(loginType, phone, smsCode);
    }
    
    @Override
    protected Object doInBackground(Object[] objects)
    {
        // The cast relies on execute being called with String arguments.
        return runLogin((String[])objects);
    }
    
    @Override
    protected void onPostExecute(Object o)
    {
        handleResult((WebLoginResult)o);
    }
}
