/*
 * Handles a tap on one chooser row. It closes the chooser and records the chosen type on the
 * VerifyDialog. It then either switches that dialog to its phone panel or passes the type to its
 * listener.
 */
package cn.norvavio.note.login.web;

import android.view.View;

class LoginTypeClickListener implements View.OnClickListener
{
    final ThirdLoginTypeDialog dialog;
    final String type;
    
    LoginTypeClickListener(ThirdLoginTypeDialog dialog, String type)
    {
        this.dialog = dialog;
        this.type = type;
    }
    
    @Override
    public void onClick(View view)
    {
        dialog.dismiss();
        dialog.verifyDialog.verifyType = type;
        if ("phone".equals(dialog.verifyDialog.verifyType))
        {
            dialog.verifyDialog.showPhoneVerify();
        }
        else if (dialog.verifyDialog.listener != null)
        {
            dialog.verifyDialog.listener.onSelectType(type);
        }
    }
}
