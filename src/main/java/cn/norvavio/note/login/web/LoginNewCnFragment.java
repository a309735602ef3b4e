/*
 * Login screen for the "cn" country that swaps one container between an index view and a relogin
 * card, with a stack of Page values driving back navigation. onViewCreated picks the first page
 * from the saved login type. LoginManager performs the actual logins; it is created in onAttach
 * and released in onDetach. ThirdButtonPanel supplies the buttons and the per-button styling maps
 * used by the relogin card.
 */
package cn.norvavio.note.login.web;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.login.AbstractLoginFragment;
import cn.norvavio.note.login.LoginUrlBuilder;
import cn.norvavio.note.R;

import java.util.Stack;

public class LoginNewCnFragment extends AbstractLoginFragment implements LoginPageView {
    enum Page { index,relogin,email }
    /**
     * The top entry is the page on screen. The show methods push only when restore is false, so
     * goBack can redisplay the page beneath without pushing it again.
     */
    private Stack<Page> pageStack = new Stack<>();
    private ViewGroup container;
    private LoginManager loginController;
    /**
     * indexView comes from the fragment layout and is re-added on each showIndex; reloginView is
     * inflated fresh each time it is shown.
     */
    private View indexView,reloginView;
    private ThirdButtonPanel thirdButtonManager;
    /**
     * The button matching the saved login type. bindReloginView sets it, and the relogin button's
     * click uses it to look up a platform name.
     */
    private ThirdButton selectedThirdButton;

    private int colorOf(int id) {
        return getActivity().getResources().getColor(id);
    }

    /**
     * Builds the panel around loginController, so it must run after onAttach; buttons are added in
     * argument order.
     */
    private void initThirdButtons(ThirdButton... thirdButtons) {
        thirdButtonManager = new ThirdButtonPanel(getActivity(), loginController);
        for (ThirdButton thirdButton : thirdButtons) {
            thirdButtonManager.addButton(thirdButton);
        }
    }
    private void showRelogin(boolean restore) {
        // restore is true when goBack shows the page already on top of the stack.
        if(!restore)pageStack.push(Page.relogin);
        container.removeAllViews();
        reloginView = getActivity().getLayoutInflater().inflate(R.layout.home_relogin_main_content, null);
        container.addView(reloginView, new ViewGroup.LayoutParams(-1, -1));
        bindReloginView(reloginView);
    }
    private void showIndex(boolean restore) {
        if(!restore)pageStack.push(Page.index);
        container.removeAllViews();
        container.addView(indexView, new ViewGroup.LayoutParams(-1, -1));
    }
    /**
     * Switches no view: for the email page this only cancels the running login.
     */
    private void showEmail(boolean restore) {
        isWebShowing();
    }

    /**
     * Chooses the starting page from the saved login type. "email" or "phone" gives email. Any
     * other type gives relogin when UserLoginHelper.getThirdButton maps it to a button, and index
     * otherwise.
     */
    private Page hideWebAndProgress()
    {
        String loginType= UserLoginHelper.getLoginType();
        if(!loginType.equals("email") &&!loginType.equals("phone")) {
            ThirdButton thirdButton= UserLoginHelper.getThirdButton(loginType);
            return thirdButton!=null?Page.relogin:Page.index;
        }
        return Page.email;
    }
    /**
     * Asks the login manager to cancel its current login; it shows or hides nothing itself.
     */
    private void isWebShowing() {
        loginController.cancelLogin();
    }
    @Override
    public void goBack() {
        // Pops the current page and redisplays the one beneath it. For example, with index below
        // relogin, back shows index. A second back empties the stack and falls through to the base
        // class, as does back on an empty stack.
        if(!pageStack.empty()) {
            pageStack.pop();
            if (!pageStack.empty()) {
                Page topPage=pageStack.peek();
                switch (topPage) {
                    case index:
                        showIndex(true);
                        return;
                    case relogin:
                        showRelogin(true);
                        return;
                    case email:
                        showEmail(true);
                        return;
                }
            }
        }
        super.goBack();
    }

    /**
     * Fills the card with the saved nickname and avatar. When the login type maps to a
     * ThirdButton, it also styles the third-party button from the panel maps. Text colour and icon
     * background are applied only when their maps hold a value for that button.
     */
    protected void bindReloginView(View contentView) {
        ImageView loginIcon = (ImageView) contentView.findViewById(R.id.home_roaming_relogin_icon);
        TextView loginName = (TextView) contentView.findViewById(R.id.home_roaming_relogin_name);
        View thirdBtnLayout = contentView.findViewById(R.id.relogin_third_btn_layout);
        ImageView thirdBtnIcon = (ImageView) contentView.findViewById(R.id.relogin_third_btn_icon);
        TextView thirdBtnText = (TextView) contentView.findViewById(R.id.relogin_third_btn_name);
        TextView clearBtn = (TextView) contentView.findViewById(R.id.home_roaming_relogin_clear);
        View accountsBtn = (View) contentView.findViewById(R.id.home_roaming_relogin_more);
        View dividerDeep = contentView.findViewById(R.id.divider_deep);
        View dividerShallow = contentView.findViewById(R.id.divider_shallow);
        contentView.findViewById(R.id.relogin_tips);

        String nickname = UserLoginHelper.getUserName();
        String avatarUrl = UserLoginHelper.getAvatarUrl();
        selectedThirdButton = UserLoginHelper.getThirdButton(UserLoginHelper.getLoginType());
        UserLoginHelper.loadAvatar(avatarUrl, loginIcon, getActivity());
        loginName.setText(nickname);
        if (selectedThirdButton != null) {
            thirdBtnLayout.setBackgroundResource(thirdButtonManager.backgroundResources.get(selectedThirdButton));
            dividerDeep.setBackgroundColor(colorOf(thirdButtonManager.dividerDeepColors.get(selectedThirdButton)));
            dividerShallow.setBackgroundColor(colorOf(thirdButtonManager.dividerShallowColors.get(selectedThirdButton)));
            thirdBtnIcon.setImageResource(thirdButtonManager.iconResources.get(selectedThirdButton));
            thirdBtnText.setText(thirdButtonManager.titleResources.get(selectedThirdButton));
            if (thirdButtonManager.textColors.get(selectedThirdButton) != null) {
                thirdBtnText.setTextColor(colorOf(thirdButtonManager.textColors.get(selectedThirdButton)));
            }
            if (thirdButtonManager.iconBackgroundResources.get(selectedThirdButton) != null) {
                thirdBtnLayout.findViewById(R.id.login_third_btn_icon_bg).setBackgroundResource(thirdButtonManager.iconBackgroundResources.get(selectedThirdButton));
            }
        }

        // This fragment's onClick handles all three views.
        thirdBtnLayout.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
        accountsBtn.setOnClickListener(this);
    }

    @Override
    public void setLoading(boolean loading) {
        progressLayout.setVisibility(loading?View.VISIBLE:View.GONE);
    }

    @Override
    public void showToast(String text) {
        // A null or empty text falls back to a fixed string resource.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(R.string.home_roaming_login_faied_and_tip_try);
        } else {
            ToastUtils.showToast(text);
        }

    }

    @Override
    protected void thirdLogin(String tag) {
        super.thirdLogin(tag);
        // The base handling runs first, then the manager starts the login for the tag.
        loginController.loginWithType(tag, false);
    }

    @Override
    public void setAccount(String account) {
        // In verify mode the account ends the fragment as its result; otherwise login verification
        // starts.
        if(isVerifyType())finishWithResult(account);
        else startLoginVerification();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.login_new_cn_fragment;
    }

    @Override
    public boolean isLoginRequired() {
        return !isVerifyType();
    }

    @Override
    public String getCountry() {
        return "cn";
    }

    @Override
    protected String getBaseUrl() {
        return BaseConfig.LOGIN_URL_CN;
    }

    @Override
    protected void onLoginUnsupported() {
        if(LoginUrlBuilder.checkNetwork(getActivity())) loginController.cancelLogin();
    }

    @Override
    protected boolean shouldWatchText() {
        return false;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Created here so it exists before onViewCreated builds the button panel around it.
        loginController = new LoginManager(activity, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relogin_third_btn_layout:
                // Looks up the platform of the button chosen in bindReloginView; an empty name or
                // "wps" starts nothing.
                if (LoginUrlBuilder.checkNetwork(getActivity())) {
                    String loginName = thirdButtonManager.platformNames.get(selectedThirdButton);
                    if (!TextUtils.isEmpty(loginName)&&!"wps".equals(loginName)) {
                        loginController.loginWithType(loginName,false);
                    }
                }
                break;

            case R.id.home_roaming_relogin_more:
                if (LoginUrlBuilder.checkNetwork(getActivity())) {
                    // Pushes index above relogin, so back returns to the relogin card; the base
                    // class then handles the click as well.
                    showIndex(false);
                    super.onClick(v);
                }
                break;

            case R.id.home_roaming_relogin_clear:
                if (LoginUrlBuilder.checkNetwork(getActivity())) {
                    // After clearing, the stack holds only index, so back from it goes to the base
                    // class instead of a stale relogin card.
                    UserLoginHelper.clearUserProfile();
                    pageStack.clear();
                    showIndex(false);
                }
                break;
            case R.id.overseas_switch_layout:
                if (host != null) {
                    host.showLoginPage();
                }
                break;

            default:
                super.onClick(v);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The page views go with the fragment view, so the stack is emptied; onViewCreated refills
        // it.
        pageStack.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        loginController.release();
        loginController = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        container = (ViewGroup) view.findViewById(R.id.home_roaming_login_container);
        indexView = view.findViewById(R.id.home_roaming_index_view);

        // Only WEIXIN is offered here. The panel must exist before showRelogin, because
        // bindReloginView reads its maps.
        initThirdButtons(ThirdButton.WEIXIN);
        thirdButtonManager.attach((FrameLayout) view.findViewById(R.id.home_roaming_login_third_button_Container));

        switch (hideWebAndProgress()) {
            case index:
                showIndex(false);
                break;

            case relogin:
                showRelogin(false);
                break;

            case email:
                // For email or phone the index is shown and any running login is cancelled; no
                // email page is displayed.
                showIndex(false);
                isWebShowing();
                break;
        }

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }
}
