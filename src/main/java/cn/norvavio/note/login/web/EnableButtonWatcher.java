/*
 * Keeps the verify dialog's submit button in step with the code field. Every edit clears the
 * inline error, and the button is enabled with white text only while the field holds at least one
 * character.
 */
package cn.norvavio.note.login.web;

import android.text.Editable;
import android.text.TextWatcher;

import cn.norvavio.note.R;

class EnableButtonWatcher implements TextWatcher
{
    final VerifyDialog dialog;
    
    EnableButtonWatcher(VerifyDialog dialog)
    {
        this.dialog = dialog;
    }
    
    @Override
    public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2)
    {
    
    }
    
    @Override
    public void onTextChanged(CharSequence sequence, int i, int i1, int i2)
    {
    
    }
    
    @Override
    public void afterTextChanged(Editable editable)
    {
        dialog.errorView.setText("");
        String input = editable.toString();
        // Length is checked before trimming, so whitespace-only input still enables the button.
        // onSubmit then receives the trimmed, empty text.
        if (input.length() > 0)
        {
            dialog.enableButton.setEnabled(true);
            dialog.enableButton.setTextColor(dialog.activity.getResources().getColor(R.color.white));
        }
        else
        {
            dialog.enableButton.setEnabled(false);
            dialog.enableButton.setTextColor(dialog.activity.getResources().getColor(R.color.home_login_button_disable));
        }
    }
}
