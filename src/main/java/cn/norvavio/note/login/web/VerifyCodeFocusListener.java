/*
 * Re-runs the button scroll when the code field gains focus. scrollToEnableButton does nothing
 * outside the phone panel.
 */
package cn.norvavio.note.login.web;

import android.view.View;

class VerifyCodeFocusListener implements View.OnFocusChangeListener
{
    final VerifyDialog dialog;
    
    VerifyCodeFocusListener(VerifyDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            dialog.scrollToEnableButton();
        }
    }
}
