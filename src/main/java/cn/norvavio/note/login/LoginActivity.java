/*
 * Hosts the login screens in R.id.container. onCreate reads the login type from the "type" extra,
 * builds a native EnLoginFragment and a web LoginNewCnFragment that share one argument bundle, and
 * shows one of them as FeatureSwitch.isNewLoginEnabled decides. As a LoginPageSwitcher it lets the
 * fragments flip between the two pages with card animations, and a back press goes to whichever
 * page is visible. Activity results go to both third-party login managers, and both are cleared
 * when the activity is destroyed.
 */
package cn.norvavio.note.login;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.BaseActivity;
import cn.norvavio.note.base.util.FeatureSwitch;
import cn.norvavio.note.login.third.auth.ThirdPartyLoginManager;
import cn.norvavio.note.login.web.LoginNewCnFragment;
import cn.norvavio.note.R;

public class LoginActivity extends BaseActivity implements LoginPageSwitcher {
    @Override
    protected boolean isLockExempt() {
        // Only the verify flow is exempt from the lock; loginType is null before onCreate runs,
        // and then this gives false.
        return "LOGIN_TYPE_VERIFY".equals(loginType);
    }

    /**
     * The type string travels as the "type" extra, and onCreate passes it on as the fragments'
     * "type" argument.
     */
    public static void startActivityForType(Activity activity, String type, int requestCode) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startLoginFromFragment(Fragment fragment, int requestCode) {
        // The fragment's activity is the context for the intent; no type extra is set, so onCreate
        // falls back to the normal type.
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Both fragments are made fresh in each onCreate and reused by every page switch, so switching
     * back shows the same instance.
     */
    private EnLoginFragment loginFragment;
    private AbstractLoginFragment webFragment;
    private String loginType;

    @Override
    public void showLoginPage() {
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Left-flip animations lead to the native page; showWebPage uses the right-flip pair.
        transaction.setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        transaction.replace(R.id.container, loginFragment);
        transaction.commit();
    }

    @Override
    public void showWebPage() {
        FragmentManager fragmentManager = this.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out);
        transaction.replace(R.id.container, webFragment);
        transaction.commit();
    }

    @Override
    public View getCurrentFocus() {
        return super.getCurrentFocus();
    }

    @Override
    public boolean isPasscodeShowing() {
        return super.isPasscodeShowing();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Two managers share this simple name: the web package's class is called statically, and
        // the third.auth one is called through its singleton.
        cn.norvavio.note.login.web.ThirdPartyLoginManager.onActivityResult(requestCode, resultCode, data);
        ThirdPartyLoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back goes to the web page's own back handling while it is visible, and to the native
        // page otherwise.
        if (webFragment.isVisible()) {
            webFragment.goBack();
        } else {
            loginFragment.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        AppContext.getInstance().attachContainer(findViewById(R.id.container));

        this.loginType = getIntent().getStringExtra("type");
        // A missing or empty extra, as from startLoginFromFragment, falls back to
        // LOGIN_TYPE_NORMAL.
        if (TextUtils.isEmpty(loginType)) {
            this.loginType = "LOGIN_TYPE_NORMAL";
        }
        Bundle b = new Bundle();
        b.putString("type", this.loginType);
        loginFragment = new EnLoginFragment();
        loginFragment.setArguments(b);
        webFragment = new LoginNewCnFragment();
        webFragment.setArguments(b);
        boolean isNewWebLogin = FeatureSwitch.isNewLoginEnabled();
        this.getFragmentManager().beginTransaction().replace(R.id.container, isNewWebLogin ? webFragment : loginFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThirdPartyLoginManager.getInstance().clearCallback();
        cn.norvavio.note.login.web.ThirdPartyLoginManager.reset();
    }
}
