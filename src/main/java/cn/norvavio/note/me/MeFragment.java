/*
 * Drives the "me" tab, made of an account header (avatar, nickname or login prompt) and entries
 * for the passcode toggle, settings, recycle bin and general settings. onAttach takes the host as
 * MainTabCallback, and onCreate takes the NoteServiceManager singleton. onCreateView then inflates
 * the layout and routes every clickable view to onClick, which dispatches by view id. onResume
 * calls refresh, so the header and toggle follow account and passcode state whenever the tab comes
 * back. Account changes reach the host through host.refreshTabs, either from a login result in
 * onActivityResult or from LogoutSuccessRunnable after the logout dialog.
 */
package cn.norvavio.note.me;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.AccountHelper;
import cn.norvavio.note.base.CommonTitleBar;
import cn.norvavio.note.base.ITheme;
import cn.norvavio.note.base.passcode.PasscodeSetCodeActivity;
import cn.norvavio.note.base.passcode.PasscodeStorage;
import cn.norvavio.note.base.passcode.PasscodeTurnOffActivity;
import cn.norvavio.note.base.stats.Statistics;
import cn.norvavio.note.base.util.NetworkUtil;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.animation.AnimatedFragment;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.ui.util.DialogUtils;
import cn.norvavio.note.login.LoginActivity;
import cn.norvavio.note.main.MainTabCallback;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.recyclebin.RecycleBinActivity;
import cn.norvavio.note.setting.GeneralSettingActivity;
import cn.norvavio.note.setting.SettingActivity;
import cn.norvavio.note.R;

import com.bumptech.glide.Glide;

public class MeFragment extends AnimatedFragment implements View.OnClickListener {
    private TextView passwordText;
    private AppCompatCheckBox passwordToggle;
    private View passwordDivider;
    private TextView settingText;
    private View settingDivider;
    private TextView recycleBinText;
    private View recycleBinDivider;
    private TextView generalText;
    private View generalDivider;
    private TextView loginPromptView;
    /**
     * Package-visible so that AvatarLoadTarget can set the circular avatar on it.
     */
    ImageView avatarView;
    private TextView usernameView;
    private View rootView;
    /**
     * Set in onAttach; LogoutSuccessRunnable also reads it through AccountLogoutRunnable.
     */
    MainTabCallback host;
    /**
     * Set in onCreate; AccountLogoutRunnable reads it to get the current user and to call
     * setMemberStatus.
     */
    NoteServiceManager accountManager;
    /**
     * Time in ms of the last accepted passcode toggle click; because it starts at 0, the first
     * click always passes.
     */
    private long lastClickTime = 0;

    /**
     * Reapplies theme colors to the titles, dividers, toggle and header text, passing each ITheme
     * call a color resource and a theme slot. In night mode the toggle's tint mode is DST, which
     * leaves the drawable as drawn; in day mode SRC_IN paints the drawable with the tint.
     */
    private void updateThemeColors() {
        this.passwordText.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, ITheme.TxtColor.one));
        this.passwordToggle.setSupportButtonTintMode(ITheme.isNightMode() ? PorterDuff.Mode.DST : PorterDuff.Mode.SRC_IN);
        this.passwordToggle.setSupportButtonTintList(ColorStateList.valueOf(ITheme.getFillingColor(android.R.color.transparent, ITheme.FillingColor.eight)));
        this.passwordDivider.setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
        this.settingText.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, ITheme.TxtColor.one));
        this.settingDivider.setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
        this.recycleBinText.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, ITheme.TxtColor.one));
        this.recycleBinDivider.setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
        this.generalText.setTextColor(ITheme.getTextColor(R.color.me_item_title_color, ITheme.TxtColor.one));
        this.generalDivider.setBackgroundColor(ITheme.getFillingColor(R.color.public_dividing_line_color, ITheme.FillingColor.three));
        this.loginPromptView.setTextColor(ITheme.getTextColor(R.color.me_login_prompt, ITheme.TxtColor.one));
        this.usernameView.setTextColor(ITheme.getTextColor(R.color.me_user_name, ITheme.TxtColor.one));
    }

    /**
     * With no network, this shows a toast and records the public_network_error event. Otherwise it
     * shows the logout dialog with an AccountLogoutRunnable, which makes the setMemberStatus call.
     */
    private void refreshAccount() {
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            ToastUtils.showToast(R.string.public_network_invalid);
            Statistics.recordEvent("public_network_error");
            return;
        }

        DialogUtils.showLogoutDialog(getContext(), new AccountLogoutRunnable(this));
    }

    /**
     * When logged in, an empty avatar URL shows the placeholder; otherwise Glide loads the URL as
     * a center-cropped bitmap into AvatarLoadTarget, showing the placeholder until it arrives, and
     * the nickname replaces the login prompt. When logged out, the placeholder and the login
     * prompt are shown.
     */
    public void refresh() {
        if (this.accountManager.isLoggedIn()) {
            UserInfo userInfo = this.accountManager.getCurrentUser();
            if (TextUtils.isEmpty(userInfo.getAvatar())) {
                this.avatarView.setImageResource(R.drawable.public_unlogin_avatar_big);
            } else {
                Glide.with(getContext()).load(userInfo.getAvatar())
                        .asBitmap().centerCrop().placeholder(R.drawable.public_unlogin_avatar_big)
                        .into(new AvatarLoadTarget(this, this.avatarView));
            }

            this.loginPromptView.setVisibility(View.GONE);
            this.usernameView.setVisibility(View.VISIBLE);
            this.usernameView.setText(userInfo.getNick());
        } else {
            this.avatarView.setImageResource(R.drawable.public_unlogin_avatar_big);
            this.loginPromptView.setVisibility(View.VISIBLE);
            this.usernameView.setVisibility(View.GONE);
        }
        // This runs in both branches. The checkbox flips itself on each click, so it is reset here
        // to the stored passcode state whenever the tab resumes.
        this.passwordToggle.setChecked(PasscodeStorage.isPasscodeSet());
    }

    /**
     * Inflates through a new inflater from getContext with a null root, ignoring the inflater and
     * container passed in, so the root view gets no LayoutParams from the container. Every
     * clickable view gets this fragment as its listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater inflater2 = LayoutInflater.from(getContext());
        ViewGroup viewGroup = null;
        View rootView = inflater2.inflate(R.layout.me_activity, viewGroup);
        this.passwordText = (TextView) rootView.findViewById(R.id.password_txt);
        this.passwordToggle = (AppCompatCheckBox) rootView.findViewById(R.id.password_toggle);
        this.passwordToggle.setOnClickListener(this);
        this.passwordDivider = rootView.findViewById(R.id.password_toggle_divider);
        this.settingText = (TextView) rootView.findViewById(R.id.me_setting);
        this.settingText.setOnClickListener(this);
        this.settingDivider = rootView.findViewById(R.id.setting_divider);
        this.recycleBinText = (TextView) rootView.findViewById(R.id.me_recyclebin);
        this.recycleBinText.setOnClickListener(this);
        this.recycleBinDivider = rootView.findViewById(R.id.recyclebin_divider);
        this.generalText = (TextView) rootView.findViewById(R.id.me_general);
        this.generalText.setOnClickListener(this);
        this.generalDivider = rootView.findViewById(R.id.general_divider);
        this.loginPromptView = (TextView) rootView.findViewById(R.id.login_prompt);
        this.loginPromptView.setOnClickListener(this);
        this.avatarView = (ImageView) rootView.findViewById(R.id.avatar);
        this.avatarView.setOnClickListener(this);
        this.usernameView = (TextView) rootView.findViewById(R.id.username);
        View view = rootView;
        this.rootView = view;
        return view;
    }

    /**
     * Relies on getView, so call it only while the view exists; the title bar is looked up by id
     * and themed on its own.
     */
    public void refreshTheme() {
        updateThemeColors();
        ((CommonTitleBar) getView().findViewById(R.id.common_title_bar_me)).applyTheme();
    }

    /**
     * Request code 1 is the one passed to startLoginFromFragment in onClick, and -1 equals
     * Activity.RESULT_OK, so only a successful login refreshes the host tabs. Other codes, such as
     * the 105 used for the recycle bin, fall through untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (-1 == resultCode) {
                    this.host.refreshTabs();
                    break;
                }
                break;
        }
    }

    /**
     * The hosting context must implement MainTabCallback, or this cast throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.host = (MainTabCallback) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.accountManager = NoteServiceManager.getInstance();
    }

    /**
     * Colors are applied here once the view exists; refreshTheme repeats this and also themes the
     * title bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateThemeColors();
    }

    /**
     * Dispatches clicks by view id from the views wired up in onCreateView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The avatar and the prompt share one path. Logged out, it opens login with request
            // code 1. Logged in with a valid user id, it opens account settings. Logged in with an
            // invalid id, it goes through refreshAccount and its logout dialog.
            case R.id.avatar:
            case R.id.login_prompt:
                if (this.accountManager.isLoggedIn()) {
                    UserInfo userInfo = this.accountManager.getCurrentUser();
                    if (AccountHelper.isValidUserId(userInfo.getUserId())) {
                        AccountInfoSettingActivity.start(getActivity());
                        return;
                    } else {
                        refreshAccount();
                        return;
                    }
                } else {
                    LoginActivity.startLoginFromFragment(this, 1);
                    return;
                }
            case R.id.me_general:
                Intent intent = new Intent();
                intent.setClass(getContext(), GeneralSettingActivity.class);
                startActivity(intent);
                return;
            // Users who are not logged in still reach the recycle bin; only a logged-in user with
            // an invalid id is stopped with a toast.
            case R.id.me_recyclebin:
                if (this.accountManager.isLoggedIn()) {
                    UserInfo userInfo2 = this.accountManager.getCurrentUser();
                    if (!AccountHelper.isValidUserId(userInfo2.getUserId())) {
                        ToastUtils.showToast(R.string.note_function_recyclebin_disable);
                        return;
                    }
                }
                RecycleBinActivity.start(this, 105);
                Statistics.recordEvent("note_recycle_tab");
                return;
            case R.id.me_setting:
                Intent intent2 = new Intent();
                intent2.setClass(getContext(), SettingActivity.class);
                startActivity(intent2);
                return;
            case R.id.password_toggle:
                // Drops clicks that come within 500 ms of the last accepted one. For example,
                // after a click accepted at 10000, a click at 10300 is ignored and one at 10600
                // passes. Math.abs treats a large backward clock change as elapsed time instead of
                // blocking clicks.
                if (Math.abs(System.currentTimeMillis() - this.lastClickTime) >= 500) {
                    this.lastClickTime = System.currentTimeMillis();
                    // With a passcode set, the click opens the turn-off screen; otherwise it opens
                    // the set-code screen. The stored state decides this, not the checkbox.
                    if (PasscodeStorage.isPasscodeSet()) {
                        Intent intent3 = new Intent();
                        intent3.setClassName(getContext(), PasscodeTurnOffActivity.class.getName());
                        startActivity(intent3);
                        return;
                    }
                    startActivity(new Intent(getContext().getApplicationContext(), PasscodeSetCodeActivity.class));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Refreshing here keeps the header and toggle current after coming back from login, settings
     * or passcode screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
