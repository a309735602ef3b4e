/*
 * Logs in through loginByThirdParty with five caller-supplied values. On a non-empty token it
 * stores the token on the WebLoginController and runs DoubleCheckTask. Failures go to the
 * controller's selectUserDialog when one exists, or to a generic verify-failed toast otherwise.
 */
package cn.norvavio.note.login.web;

import android.text.TextUtils;

import cn.norvavio.note.R;

import cn.norvavio.note.base.util.ToastUtils;

public class PhoneLoginTask extends LoginTask
{
    final WebLoginController controller;
    
    public PhoneLoginTask(WebLoginController controller)
    {
        super(controller);
        this.controller = controller;
    }
    
    protected void handleResult(WebLoginResult result)
    {
        super.onPostExecute(result);
        if (result != null && result.isSuccess())
        {
            String json = result.getResultJson();
            if (!TextUtils.isEmpty(json))
            {
                controller.accessToken = json;
                DoubleCheckTask task = new DoubleCheckTask(controller, true);
                task.execute(new String[]{controller.accessToken});
                return;
            }
        }
        // A null result still reaches the dialog, with a null message.
        if (controller.selectUserDialog != null)
        {
            String message = null;
            if (result != null)
            {
                message = result.getErrorMessage();
            }
            controller.selectUserDialog.showError(message);
        }
        else
        {
            ToastUtils.showToast(R.string.public_verify_fail);
        }
    }
    
    /**
     * Needs at least five parameters, passed on in order, with an empty string appended as the
     * last argument.
     */
    protected WebLoginResult runPhoneLogin(String... params)
    {
        return YunLoginManager.getInstance().loginByThirdParty(params[0], params[1], params[2],
                params[3], params[4], "");
    }
    
    @Override
    protected Object doInBackground(Object[] objects)
    {
        // The cast relies on execute being called with String arguments.
        return runPhoneLogin((String[])objects);
    }
    
    @Override
    protected void onPostExecute(Object o)
    {
        handleResult((WebLoginResult)o);
    }
}
