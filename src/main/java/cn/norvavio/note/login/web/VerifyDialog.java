/*
 * Runs a second check before login completes, switching between an SMS-code panel and a QQ or
 * WeChat panel. After setUserResult and setListener, onCreate builds the views and picks a
 * starting panel from the user's double-check types. Each user action is then reported through
 * LoginVerifyListener. The phoneVerifying, qqChecked and wechatChecked flags and verifyType record
 * the current mode. showError reads them to choose inline text or a toast, and
 * ThirdLoginTypeDialog reads them to leave out the current method.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.edit.input.InputMethodHelper;
import cn.norvavio.note.login.LoginUrlBuilder;
import cn.norvavio.note.R;
import cn.norvavio.yunkit.model.account.SelectUserResult;

// 用户已绑定手机号，需要验证
public class VerifyDialog extends Dialog implements View.OnClickListener
{
    /**
     * Host activity. It supplies strings and network checks, and it is finished when the window
     * regains focus after a login.
     */
    Activity activity;
    SelectUserResult userResult;
    
    /**
     * Set from the user's double-check types in checkVerifyTypes. These decide which panels and
     * choices are offered.
     */
    boolean hasWechat;
    boolean hasQq;
    
    Button enableButton;
    ScrollView scrollView;
    TextView resendView;
    private EditText codeInput;
    TextView errorView;
    
    /**
     * Screen positions as {x, y}, filled by ScrollToButtonTask and read by ScrollAdjustTask.
     */
    int[] enableButtonLocation = new int[2];
    int[] scrollLocation = new int[2];
    /**
     * Ten density-independent pixels converted to screen pixels, kept below the button when
     * scrolling.
     */
    int buttonBottomMargin;
    
    /**
     * Non-null once startResendCountdown has run. showPhoneVerify uses this to decide whether to
     * send a code automatically.
     */
    private CountDownTimer resendTimer;
    private View rootView;
    private View progressBar;
    private View phoneVerifyLayout;
    private View thirdVerifyLayout;
    private TextView phoneHintView;
    private TextView toThirdVerifyView;
    private TextView toPhoneVerifyView;
    private View qqView;
    private View weixinView;
    LoginVerifyListener listener;
    
    // 记录当前认证方式，查询二次登录结果时需要
    String verifyType;
    /**
     * At most one of these flags is true, because each show method clears them all before setting
     * its own.
     */
    boolean phoneVerifying;
    boolean qqChecked;
    boolean wechatChecked;
    
    public VerifyDialog(Activity activity)
    {
        super(activity, R.style.Dialog_Fullscreen_StatusBar_push_animations);
        this.activity = activity;
    }
    
    private void initViews(Context context)
    {
        // Needs a userResult whose phone is at least seven characters long. The hint shows the
        // first three characters and everything from index 7, so an 11-digit number shows its
        // first three and last four digits.
        rootView = LayoutInflater.from(context).inflate(R.layout.home_roaming_confirm_phone_page, null);
        progressBar = rootView.findViewById(R.id.home_roaming_login_progressBar);
        scrollView = rootView.findViewById(R.id.home_roaming_login_scrollview);
        
        phoneVerifyLayout = rootView.findViewById(R.id.home_login_verify_phone_layout);
        phoneHintView = rootView.findViewById(R.id.home_roaming_login_phone_hint);
        resendView = rootView.findViewById(R.id.home_roaming_login_resend);
        errorView = rootView.findViewById(R.id.home_roaming_login_error);
        codeInput = rootView.findViewById(R.id.home_roaming_login_input_code);
        enableButton = rootView.findViewById(R.id.home_roaming_login_enable_button);
        
        toThirdVerifyView = rootView.findViewById(R.id.home_login_to_third_verify);
        thirdVerifyLayout = rootView.findViewById(R.id.home_login_verify_third_layout);
        qqView = rootView.findViewById(R.id.home_login_verify_qq);
        weixinView = rootView.findViewById(R.id.home_login_verify_weixin);
        toPhoneVerifyView = rootView.findViewById(R.id.home_login_to_phone_verify);
        
        // 填充内容
        phoneHintView.setText(String.format(context.getString(R.string.public_login_input_verify_code),
                userResult.phone.substring(0, 3), userResult.phone.substring(7)));
        
        // 设置监听器
        enableButton.setOnClickListener(this);
        resendView.setOnClickListener(this);
        codeInput.setOnClickListener(this);
        qqView.setOnClickListener(this);
        weixinView.setOnClickListener(this);
        toPhoneVerifyView.setOnClickListener(this);
        toThirdVerifyView.setOnClickListener(this);
        
        codeInput.setOnFocusChangeListener(new VerifyCodeFocusListener(this));
        codeInput.addTextChangedListener(new EnableButtonWatcher(this));
        
        rootView.findViewById(R.id.back).setOnClickListener(this);
        
        setContentView(rootView);
        
        // Example: at density 3.0 the margin is 30 pixels.
        buttonBottomMargin = (int)(10.0F * ScreenUtil.getDensity(context));
    }
    
    /**
     * Switches to the SMS panel and sets the switch link according to which providers are bound.
     * Both bound gives a "more" link that opens the chooser, one bound gives a direct link to that
     * provider, and none hides the link.
     */
    final void showPhoneVerify()
    {
        resetVerifyFlags();
        phoneVerifying = true;
        phoneVerifyLayout.setVisibility(View.VISIBLE);
        thirdVerifyLayout.setVisibility(View.GONE);
        if (hasWechat && hasQq)
        {
            // 提供更多验证方式，点击后弹出选择菜单
            toThirdVerifyView.setText(R.string.public_verify_by_more);
            toThirdVerifyView.setTag("more");
        }
        else if (hasQq)
        {
            // 建议用QQ验证
            toThirdVerifyView.setText(R.string.public_verify_by_qq);
            toThirdVerifyView.setTag("qq");
        }
        else if (hasWechat)
        {
            // 建议用微信验证
            toThirdVerifyView.setText(R.string.public_verify_by_wechat);
            toThirdVerifyView.setTag("wechat");
        }
        else
        {
            toThirdVerifyView.setVisibility(View.GONE);
        }
        // Posted so the positions are measured after the panel change has been laid out.
        scrollView.post(new ScrollToButtonTask(this));
        // resendTimer is assigned only in startResendCountdown, so every entry to this panel sends
        // a code until a countdown has begun.
        if (resendTimer == null)
        {
            // 这里要主动地点击一下重发触发自动发送验证码
            resendView.performClick();
        }
    }
    
    /**
     * Shows only the given provider's button and marks that provider checked. The link back offers
     * the chooser when both providers are bound, and the phone panel directly otherwise. A type
     * other than qq or wechat leaves the buttons as they were but still clears all flags.
     */
    private void showThirdVerify(String type)
    {
        resetVerifyFlags();
        
        phoneVerifyLayout.setVisibility(View.GONE);
        thirdVerifyLayout.setVisibility(View.VISIBLE);
        
        if ("qq".equals(type))
        {
            qqChecked = true;
            qqView.setVisibility(View.VISIBLE);
            weixinView.setVisibility(View.GONE);
        }
        else if ("wechat".equals(type))
        {
            wechatChecked = true;
            qqView.setVisibility(View.GONE);
            weixinView.setVisibility(View.VISIBLE);
        }
        if (hasWechat && hasQq)
        {
            toPhoneVerifyView.setText(R.string.public_verify_by_more);
            toPhoneVerifyView.setTag("more");
        }
        else
        {
            toPhoneVerifyView.setTag("phone");
            toPhoneVerifyView.setText(R.string.public_verify_by_phone);
        }
    }
    
    private void resetVerifyFlags()
    {
        phoneVerifying = false;
        qqChecked = false;
        wechatChecked = false;
    }
    
    /**
     * 拉起键盘后，适当调整滚动让按钮可见
     */
    final void scrollToEnableButton()
    {
        // Only the phone panel has the button to reveal. The adjustment runs 300 ms later and uses
        // the positions last stored by ScrollToButtonTask.
        if (phoneVerifying)
        {
            scrollView.postDelayed(new ScrollAdjustTask(this), 300);
        }
    }
    
    private void checkVerifyTypes()
    {
        if (userResult == null
                || userResult.double_check_types == null
                || userResult.double_check_types.isEmpty())
        {
            ToastUtils.showToast("安全锁信息获取失败");
            dismiss();
            return;
        }
        // WeChat takes priority over QQ, and the phone panel is the fallback. A list with both
        // types opens the WeChat panel, and a list with neither opens the SMS panel.
        hasWechat = userResult.double_check_types.contains("wechat");
        hasQq = userResult.double_check_types.contains("qq");
        if (hasWechat)
        {
            showThirdVerify("wechat");
            return;
        }
        if (hasQq)
        {
            showThirdVerify("qq");
            return;
        }
        showPhoneVerify();
    }
    
    /**
     * Locks the resend link in a fixed grey for 60 seconds in 1-second ticks. ResendCountDownTimer
     * updates the label and unlocks the link at the end.
     */
    public void startResendCountdown()
    {
        resendView.setClickable(false);
        resendView.setTextColor(Color.parseColor("#9b9b9b"));
        resendTimer = new ResendCountDownTimer(this, 60000, 1000);
        resendTimer.start();
    }
    
    public void setProgressVisibility(int visibility)
    {
        // Guarded because progressBar is null until onCreate has built the views.
        if (progressBar != null)
        {
            progressBar.setVisibility(visibility);
        }
    }
    
    public void setListener(LoginVerifyListener listener)
    {
        this.listener = listener;
    }
    
    public void setUserResult(SelectUserResult userResult)
    {
        this.userResult = userResult;
    }
    
    /**
     * Maps a login error to inline text in the phone panel, or to a toast otherwise. Null or empty
     * errors fall through to the generic failure message.
     */
    public void showError(String error)
    {
        if (errorView != null)
        {
            errorView.setText("");
        }
        // Any message containing "Exception" is treated as a network timeout, whatever the mode.
        if (!TextUtils.isEmpty(error) && error.contains("Exception"))
        {
            ToastUtils.showToast(R.string.public_network_timeout);
            return;
        }
        
        // verifyType is "phone" after a code submit, so a submitted code is reported inline while
        // the phone panel is showing.
        boolean thirdVerify = "qq".equals(verifyType)
                || "wechat".equals(verifyType);
        if (phoneVerifying && !thirdVerify && errorView != null)
        {
            int toast = 0;
            // Codes are compared ignoring case, so "invalidsmscode" also selects the wrong-code
            // text.
            if ("InvalidSMSCode".equalsIgnoreCase(error))
            {
                toast = R.string.public_verify_code_error;
            }
            else if ("SMSLimitReached".equalsIgnoreCase(error))
            {
                toast = R.string.public_login_verify_sms_limit_reached;
            }
            else if ("apiRateLimitExceede".equalsIgnoreCase(error))
            {
                toast = R.string.public_api_rate_limit;
            }
            else
            {
                toast = R.string.public_verify_fail;
            }
            errorView.setText(toast);
        }
        else
        {
            if (thirdVerify && "SecondVerifyFail".equalsIgnoreCase(error))
            {
                // The label comes from LoginTypes, which holds entries for both qq and wechat, the
                // only types that reach this branch.
                ToastUtils.showToast(String.format(activity.getString(R.string.public_verify_no_bind),
                        activity.getString(LoginTypes.typeLabelIds.get(verifyType))));
            }
            else
            {
                ToastUtils.showToast(R.string.public_verify_fail);
            }
        }
    }
    
    @Override
    public void dismiss()
    {
        InputMethodHelper.hideKeyboard(rootView);
        super.dismiss();
    }
    
    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back:
                dismiss();
                break;
            case R.id.home_roaming_login_enable_button:
            {
                InputMethodHelper.hideKeyboard(view);
                // 短信验证
                verifyType = "phone";
                // verifyType has just been set to phone, so showError treats the reply as an SMS
                // result. The trimmed code may be empty.
                String code = codeInput.getText().toString().trim();
                listener.onSubmit(userResult.phone, code);
            }
                break;
            case R.id.home_roaming_login_resend:
                // A code is requested only when LoginUrlBuilder.checkNetwork passes, and the stale
                // inline error is then cleared.
                if (LoginUrlBuilder.checkNetwork(activity))
                {
                    listener.onResend(userResult.phone);
                    errorView.setText("");
                }
                break;
            case R.id.home_roaming_login_input_code:
                scrollToEnableButton();
                break;
            case R.id.home_login_to_third_verify:
            case R.id.home_login_to_phone_verify:
            {
                InputMethodHelper.hideKeyboard(view);
                // The tag was set by showPhoneVerify or showThirdVerify. A view with no tag yields
                // the text "null", which matches no branch.
                verifyType = String.valueOf(view.getTag());
                if ("qq".equals(verifyType) || "wechat".equals(verifyType))
                {
                    if (listener != null)
                    {
                        listener.onSelectType(verifyType);
                    }
                }
                else if ("more".equals(verifyType))
                {
                    // 生成更多登录选项
                    new ThirdLoginTypeDialog(this, activity).show();
                }
                else if ("phone".equals(verifyType))
                {
                    showPhoneVerify();
                }
            }
                break;
            case R.id.home_login_verify_qq:
                // The panel buttons set verifyType directly, so a later SecondVerifyFail toast can
                // name the provider.
                verifyType = "qq";
                if (listener != null)
                {
                    listener.onSelectType(verifyType);
                }
                break;
            case R.id.home_login_verify_weixin:
                verifyType = "wechat";
                if (listener != null)
                {
                    listener.onSelectType(verifyType);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The views must exist before checkVerifyTypes runs, because it shows a panel and may
        // dismiss the dialog at once.
        initViews(getContext());
        checkVerifyTypes();
        LoginManager.setSecure(getWindow());
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // When focus returns and YunLoginManager reports a login, the whole activity is finished,
        // not just this dialog.
        if (hasFocus && YunLoginManager.getInstance().isLoggedIn())
        {
            activity.finish();
        }
    }
}
