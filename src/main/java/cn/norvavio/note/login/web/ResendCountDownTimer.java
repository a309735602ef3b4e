/*
 * Drives the lock on the verify dialog's resend link. On each tick it shows the remaining seconds,
 * and when time runs out it makes the link clickable again with its send label and enabled colour.
 */
package cn.norvavio.note.login.web;

import android.os.CountDownTimer;

import cn.norvavio.note.R;

class ResendCountDownTimer extends CountDownTimer
{
    final VerifyDialog dialog;
    
    ResendCountDownTimer(VerifyDialog dialog, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.dialog = dialog;
    }
    
    @Override
    public void onFinish()
    {
        dialog.resendView.setClickable(true);
        dialog.resendView.setTextColor(dialog.getContext().getResources().getColor(R.color.home_login_resend_enable));
        dialog.resendView.setText(R.string.public_login_send_verify_code);
    }
    
    @Override
    public void onTick(long millisUntilFinished)
    {
        String resend = dialog.getContext().getString(R.string.public_login_resend);
        // Rounds up: 59400 ms left shows 60, and 400 ms left shows 1, so the label never reads 0.
        long seconds = millisUntilFinished / 1000 + 1;
        dialog.resendView.setText(String.format(resend, seconds));
    }
}
