/*
 * Robolectric tests of LoginActivity's entry points (the main screen's login prompt, an action
 * waiting on checkLoginThen, a typed intent) and of its overseas page: the password form, error
 * toasts, the account server's web pages, and Google, Facebook and WeChat sign-in. Each test binds
 * the note service, opens the activity through LoginHost, switches to EnLoginFragment with
 * overseas, then uses finished to wait for the activity to end and checks its result code and the
 * current user. A web page's script is played by asking the account server for a ticket with
 * pageSignIn and passing it to the page's bridge.
 */
package cn.norvavio.note.login;

import static cn.norvavio.note.login.LoginHost.answer;
import static cn.norvavio.note.login.LoginHost.finished;
import static cn.norvavio.note.login.LoginHost.open;
import static cn.norvavio.note.login.LoginHost.overseas;
import static cn.norvavio.note.login.LoginHost.pageSignIn;
import static cn.norvavio.note.login.LoginHost.tap;
import static cn.norvavio.note.login.LoginHost.userId;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.base.NoteServiceFacade;
import cn.norvavio.note.login.callback.QingLoginJSInterface;
import cn.norvavio.note.login.web.LoginNewCnFragment;
import cn.norvavio.note.main.MainActivity;

import com.google.android.gms.auth.api.signin.SignInActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.concurrent.Callable;

/** The ways into LoginActivity, and its overseas sign-in page (EnLoginFragment). */
@RunWith(RobolectricTestRunner.class)
public class EnLoginTest {

    /**
     * Runs before each test, since userId and nick read the signed-in user from
     * NoteServiceManager.
     */
    @Before
    public void bind() {
        AppHost.bindNoteService();
    }

    /**
     * Both fields are set before the click, so the form sees the account and the password
     * together.
     */
    private static void signIn(Activity login, String account, String password) {
        ((EditText) login.findViewById(R.id.username_edit)).setText(account);
        ((EditText) login.findViewById(R.id.pwd_edit)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /**
     * The page's WebView registers a JavaScript interface under the name "qing"; calling its
     * methods stands in for the page's own script.
     */
    private static QingLoginJSInterface bridge(EnLoginFragment page) {
        return (QingLoginJSInterface) shadowOf(page.loginWebView.getWebView()).getJavascriptInterface("qing");
    }

    /**
     * The web view's last loaded URL, parsed so tests can compare its path and query parameters.
     */
    private static Uri loaded(EnLoginFragment page) {
        return Uri.parse(shadowOf(page.loginWebView.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void meTabPromptSignsInByPasswordAndWaitsForTheFirstSync() {
        Intent tab = new Intent(AppHost.app(), MainActivity.class).putExtra("TAB_INDEX", 3);
        Activity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
        main.findViewById(R.id.login_prompt).performClick();
        // The prompt starts LoginActivity for a result; this same intent is later handed back to
        // main with receiveResult, as the system would on return.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity login = open(started.intent);
        // This build's channel is Chinese, so FeatureSwitch shows the Chinese page first.
        assertTrue(LoginHost.page(login) instanceof LoginNewCnFragment);

        // Clicking the overseas switch replaces the Chinese page with EnLoginFragment.
        overseas(login);
        signIn(login, "me@example.com", "secret");

        assertEquals(Activity.RESULT_OK, finished(login));
        assertTrue(userId().endsWith("_en"));
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppHost.settle();
        assertEquals("me", ((TextView) main.findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void actionWaitingForASignInRunsAfterIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final boolean[] ran = {false};
        // As the recycle bin's restore and the editor's sign-in prompt ask for it.
        NoteServiceFacade.checkLoginThen(main, new Runnable() {
            @Override
            public void run() {
                ran[0] = true;
            }
        });
        AppHost.settle();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        Activity login = open(started.intent);
        overseas(login);
        signIn(login, "later@example.com", "pw");
        assertEquals(Activity.RESULT_OK, finished(login));
        // Finishing the login is not enough: the waiting runnable runs only when main receives
        // RESULT_OK.
        assertFalse(ran[0]);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(ran[0]);
    }

    @Test
    public void loginButtonNeedsBothTrimmedFields() {
        // A null type opens the page as the Me tab does.
        Activity login = open((String) null);
        overseas(login);
        EditText account = (EditText) login.findViewById(R.id.username_edit);
        View button = login.findViewById(R.id.login);
        assertFalse(button.isEnabled());

        // Two spaces trim to nothing, so the button stays disabled although the password is set,
        // while the clear icon shows because the field is not empty.
        account.setText("  ");
        ((EditText) login.findViewById(R.id.pwd_edit)).setText("secret");
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, login.findViewById(R.id.username_clear).getVisibility());
        account.setText("ann@example.com");
        assertTrue(button.isEnabled());

        // Clearing the password disables the button again and hides that field's own clear icon.
        login.findViewById(R.id.pwd_clear).performClick();
        assertFalse(button.isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.pwd_clear).getVisibility());
    }

    @Test
    public void signInErrorsToastByCode() {
        EnLoginFragment page = overseas(open((String) null));
        // Error code and expected toast: -2001 and -2004 both mean the user does not exist, -2002
        // a wrong password, and -1 falls through to the general failure.
        int[][] toasts = {{-2001, R.string.login_user_not_exist}, {-2004, R.string.login_user_not_exist},
                {-2002, R.string.login_password_wrong}, {-1, R.string.login_fail}};
        for (int[] toast : toasts) {
            // The progress layout is shown before each error, so seeing it GONE afterwards proves
            // handleLoginError hides it.
            page.progressLayout.setVisibility(View.VISIBLE);
            page.handleLoginError(toast[0]);
            AppHost.settle();
            assertEquals(AppHost.app().getString(toast[1]), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, page.progressLayout.getVisibility());
        }
        ShadowConnectivityManager network = shadowOf(
                (ConnectivityManager) AppHost.app().getSystemService(Context.CONNECTIVITY_SERVICE));
        // With no Wi-Fi or mobile network info the device counts as offline, and the same -1 code
        // then toasts the network message instead of login_fail.
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        page.handleLoginError(-1);
        AppHost.settle();
        assertEquals(AppHost.app().getString(R.string.public_network_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotAndSignUpPagesComeFromTheAccountServer() throws Exception {
        Activity login = open((String) null);
        EnLoginFragment page = overseas(login);
        login.findViewById(R.id.forget_password).performClick();
        Uri forgot = loaded(page);
        // With its query cleared, the forgot-password URL is the overseas account server's
        // forgot.html.
        assertEquals(BaseConfig.overseasAccountUrl + "/forgot.html", forgot.buildUpon().clearQuery().toString());
        assertEquals("cn.norvavio.note", forgot.getQueryParameter("appname"));
        assertEquals("1.8.3", forgot.getQueryParameter("appversion"));
        assertEquals("mobile", forgot.getQueryParameter("device"));
        // logintype=applogin must be the last query parameter.
        assertTrue(forgot.toString().endsWith("&logintype=applogin"));
        login.findViewById(R.id.web_app_close).performClick();
        assertFalse(page.isWebShowing());

        Locale locale = Locale.getDefault();
        // The locale is changed only around the click and restored in finally so later tests keep
        // the default; the old code "iw" must reach the page as the tag "he-IL".
        Locale.setDefault(new Locale("iw", "IL"));
        try {
            login.findViewById(R.id.register).performClick();
        } finally {
            Locale.setDefault(locale);
        }
        Uri signUp = loaded(page);
        assertEquals("/signup", signUp.getPath());
        assertEquals("he-IL", signUp.getQueryParameter("platformlanguage"));
        assertTrue(signUp.getQueryParameter("deviceid").startsWith("UUID-"));
        // Both pages carry the same device id, so it is kept between calls.
        assertEquals(forgot.getQueryParameter("deviceid"), signUp.getQueryParameter("deviceid"));

        // Plays the page's script: the server's ticket for the new account goes to loginCallback,
        // which signs in and finishes the activity.
        bridge(page).loginCallback(pageSignIn("new@example.com"));
        assertEquals(Activity.RESULT_OK, finished(login));
        assertTrue(userId().endsWith("_en"));
    }

    @Test
    public void googleSignsInThroughPlayServices() throws Exception {
        Activity login = open((String) null);
        overseas(login);
        // tap first waits out the 2 s guard against repeated third-party sign-in taps.
        tap(login.findViewById(R.id.login_google_plus));
        // Plays Play Services' SignInActivity and hands its result code and intent back to the
        // login.
        answer(login, SignInActivity.class);
        assertEquals(Activity.RESULT_OK, finished(login));
        assertTrue(userId().endsWith("_en"));
    }

    @Test
    public void facebookSignsInOnTheWebPageTheAccountServerNames() throws Exception {
        Activity login = open((String) null);
        final EnLoginFragment page = overseas(login);
        tap(login.findViewById(R.id.login_facebook));
        // The web page opens only after the tap has run through, so the test waits for it.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.isWebShowing();
            }
        });
        // The page the account server names for Facebook is loaded with oauth=facebook.
        assertEquals("facebook", loaded(page).getQueryParameter("oauth"));
        bridge(page).loginCallback(pageSignIn("fb@example.com"));
        assertEquals(Activity.RESULT_OK, finished(login));
    }

    @Test
    public void wechatAskedForByTheWebPageSignsIn() throws Exception {
        Activity login = open((String) null);
        EnLoginFragment page = overseas(login);
        login.findViewById(R.id.register).performClick();
        // A WeChat request from the page is a third-party sign-in too, so the guard is waited out
        // before the bridge call.
        LoginHost.guard();
        bridge(page).oauthLogin("{\"type\":\"wechat\"}");
        AppHost.settle();
        // The WeChat app answers by starting WXEntryActivity, which must finish.
        LoginHost.wechatAnswers();
        assertEquals(Activity.RESULT_OK, finished(login));
        assertTrue(userId().endsWith("_en"));
    }

    @Test
    public void verifyTypeReturnsTheCheckedUserId() {
        Activity login = open((String) null);
        overseas(login);
        signIn(login, "ev@example.com", "pw");
        finished(login);
        // The user id from the first sign-in is what the verify mode must hand back.
        String signedIn = userId();

        login = open("LOGIN_TYPE_VERIFY");
        overseas(login);
        // In verify mode the page shows passcode tips and returns the checked id in
        // result_user_id.
        assertEquals(View.VISIBLE, login.findViewById(R.id.passcode_tips).getVisibility());
        signIn(login, "ev@example.com", "pw");
        assertEquals(Activity.RESULT_OK, finished(login));
        assertEquals(signedIn, shadowOf(login).getResultIntent().getStringExtra("result_user_id"));
    }
}
