/*
 * Offers the verification methods that the VerifyDialog is not using right now, as a vertical list
 * of icon-and-label rows built once in onCreate. Each row's LoginTypeClickListener closes this
 * chooser and hands the type back to the VerifyDialog. Like VerifyDialog, it finishes the host
 * activity when it regains focus while YunLoginManager reports a logged-in user.
 */
package cn.norvavio.note.login.web;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.dialog.CustomDialog$TouchType;
import cn.norvavio.note.base.util.ScreenUtil;
import cn.norvavio.note.R;

class ThirdLoginTypeDialog extends CustomDialog
{
    final VerifyDialog verifyDialog;
    
    public ThirdLoginTypeDialog(VerifyDialog verifyDialog, Context context)
    {
        super(context);
        this.verifyDialog = verifyDialog;
        setHeaderFooterVisible(false, false, CustomDialog$TouchType.modeless_dismiss);
    }
    
    private View createItemView(Context context, String type, int icon, int title)
    {
        // Inflated without a parent, so the layout params are set explicitly below.
        View item = LayoutInflater.from(context).inflate(R.layout.home_roaming_login_dialog_item, null);
        // Each row spans the full width at a height of 60 dp, converted to pixels for this device.
        item.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ScreenUtil.dipToPx(context, 60.0F)));
        
        ImageView iconView = item.findViewById(R.id.login_third_dialog_icon);
        TextView titleView = item.findViewById(R.id.login_third_dialog_name);
        
        iconView.setImageResource(icon);
        titleView.setText(title);
        item.setOnClickListener(new LoginTypeClickListener(this, type));
        return item;
    }
    
    private void addLoginOptions(Context context)
    {
        LinearLayout layout = new LinearLayout(context);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        layout.setOrientation(LinearLayout.VERTICAL);
        // The flags are read at creation, so a chooser shows the mode as it was when built.
        // VerifyDialog creates a new chooser on each "more" tap. Example: in QQ mode with both
        // providers bound, the rows are WeChat and phone. In phone mode they are QQ and WeChat.
        if (!verifyDialog.qqChecked && verifyDialog.hasQq)
        {
            layout.addView(createItemView(getContext(), "qq", R.drawable.home_roaming_login_qq,
                    R.string.public_verify_by_qq));
        }
        if (!verifyDialog.wechatChecked && verifyDialog.hasWechat)
        {
            layout.addView(createItemView(getContext(), "wechat",
                    R.drawable.home_roaming_login_wechat, R.string.public_verify_by_wechat));
        }
        if (!verifyDialog.phoneVerifying)
        {
            layout.addView(createItemView(getContext(), "phone", R.drawable.home_roaming_login_phone,
                    R.string.public_verify_by_phone));
        }
        setMessageView(layout);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addLoginOptions(getContext());
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && YunLoginManager.getInstance().isLoggedIn())
        {
            verifyDialog.activity.finish();
        }
    }
}
