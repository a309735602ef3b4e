/*
 * Robolectric tests that take the sign-in screen through its web page, its third-party buttons and
 * its second-check dialogs, then check the activity's result and the nick and user id that
 * LoginHost reports. Each test opens LoginActivity through LoginHost.open and drives it by
 * clicking views or by calling the page's JavaScript interface directly, as the page would. The
 * private helpers find dialogs through ShadowDialog's latest dialog: webPage taps the sign-in
 * button and returns the "qing" interface of the WebLoginDialog's web view, and shown waits until
 * a dialog of a given class is the latest one. The MiuiPhone shadow replaces
 * Environment.getRootDirectory so that the Xiaomi path finds a build.prop carrying a MIUI version
 * name.
 */
package cn.norvavio.note.login.web;

import static cn.norvavio.note.login.LoginHost.answer;
import static cn.norvavio.note.login.LoginHost.finished;
import static cn.norvavio.note.login.LoginHost.open;
import static cn.norvavio.note.login.LoginHost.pageSignIn;
import static cn.norvavio.note.login.LoginHost.userId;
import static cn.norvavio.note.login.LoginHost.wechatAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.base.dialog.CustomDialog;
import cn.norvavio.note.base.passcode.PasscodeStorage;
import cn.norvavio.note.login.LoginActivity;
import cn.norvavio.note.login.LoginHost;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.me.AccountInfoSettingActivity;
import cn.norvavio.note.setting.GeneralSettingActivity;

import com.sina.weibo.sdk.auth.sso.WeiboSsoActivity;
import com.tencent.tauth.AuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** The Chinese sign-in page: the account server's web page, WeChat, QQ, Weibo, Xiaomi, the checks. */
@RunWith(RobolectricTestRunner.class)
public class CnLoginTest {

    /**
     * Runs before each test, so every test starts with the note service bound through AppHost.
     */
    @Before
    public void bind() {
        AppHost.bindNoteService();
    }

    /** Opens the web sign-in page from the index page (the relogin card's other ways lead there). */
    private static QingLoginJSInterface webPage(Activity login) {
        // A remembered account shows the relogin card, where the sign-in button sits behind the
        // other-ways link, so that link is tapped first. On a fresh index page the view is absent
        // and this tap is skipped.
        if (login.findViewById(R.id.home_roaming_relogin_more) != null) {
            login.findViewById(R.id.home_roaming_relogin_more).performClick();
        }
        login.findViewById(R.id.login).performClick();
        return bridge();
    }

    private static QingLoginJSInterface bridge() {
        // The sign-in tap opens a WebLoginDialog, taken as the latest dialog. Its web view carries
        // the page's bridge under the name "qing", and the tests call the page's callbacks through
        // it.
        WebLoginDialog dialog = (WebLoginDialog) ShadowDialog.getLatestDialog();
        return (QingLoginJSInterface) shadowOf(dialog.webView).getJavascriptInterface("qing");
    }

    /**
     * Blocks through AppHost.waitFor until the latest dialog is an instance of the class, then
     * returns it cast. A test can therefore act on a dialog that the app shows after posted work,
     * not only one that shows at once.
     */
    private static <T extends Dialog> T shown(final Class<T> type) {
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(ShadowDialog.getLatestDialog());
            }
        });
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /**
     * Taps the first child of the third-party button container, which these tests treat as the
     * WeChat button.
     */
    private static void wechatButton(Activity login) throws InterruptedException {
        LoginHost.tap(((ViewGroup) login.findViewById(R.id.home_roaming_login_third_button_Container)).getChildAt(0));
    }

    @Test
    public void notSignedInDialogOpensTheWebSignInPage() throws Exception {
        // A settings screen is up when the not-signed-in broadcast arrives. The app answers with a
        // dialog whose positive button starts LoginActivity with the type extra checked below.
        Robolectric.buildActivity(GeneralSettingActivity.class).setup();
        AppHost.app().sendBroadcast(new Intent("cn.norvavio.note.noteservice.broadcast.USER_NOT_LOGIN"));
        AppHost.settle();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        AppHost.settle();
        Intent started = shadowOf(AppHost.app()).getNextStartedActivity();
        assertEquals("LOGIN_TYPE_USER_NOT_LOGIN", started.getStringExtra("type"));
        Activity login = open(started);

        webPage(login).loginCallback(pageSignIn("nl@example.com"));

        assertEquals(Activity.RESULT_OK, finished(login));
        assertEquals("nl", LoginHost.nick());
        // Once this sign-in is done, the login activity goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // A new account-info screen shows the signed-in email, so the account was stored and not
        // only held by the login screen.
        Activity info = Robolectric.buildActivity(AccountInfoSettingActivity.class).setup().get();
        assertEquals("nl@example.com", ((TextView) info.findViewById(R.id.me_account_accountname_user)).getText().toString());
    }

    @Test
    public void wechatIsRememberedAndItsSecondCheckLetsItChooseBetweenAccounts() throws Exception {
        Activity login = open((String) null);
        wechatButton(login);
        wechatAnswers();
        assertEquals(Activity.RESULT_OK, finished(login));
        // The WeChat account's id is kept so it can be told apart from the phone account made
        // next.
        String wechatUser = userId();

        // The relogin card of the WeChat account; a password sign-in to a phone account is checked
        // a second time, here by WeChat.
        login = open((String) null);
        // The relogin card names the remembered account and labels its button with the WeChat
        // sign-in text.
        assertEquals(LoginHost.nick(), text(login, R.id.home_roaming_relogin_name));
        assertEquals(login.getString(R.string.public_login_button_weixin), text(login, R.id.relogin_third_btn_name));
        // verifyCallback, unlike loginCallback, makes the app ask for a second check before it
        // finishes.
        webPage(login).verifyCallback(pageSignIn("13900000001"));
        shown(VerifyDialog.class).findViewById(R.id.home_login_verify_weixin).performClick();
        AppHost.settle();
        wechatAnswers();
        assertEquals(Activity.RESULT_OK, finished(login));
        String phoneUser = userId();
        assertNotEquals(wechatUser, phoneUser);

        // The phone account's page opens at once; WeChat now reaches both accounts.
        login = open((String) null);
        // With the phone account remembered, the web dialog opens by itself, and the phone number
        // is the email query parameter of the URL it loaded.
        assertEquals("13900000001", Uri.parse(shadowOf(((WebLoginDialog) ShadowDialog.getLatestDialog()).webView)
                .getLastLoadedUrl()).getQueryParameter("email"));
        wechatButton(login);
        wechatAnswers();
        // Two accounts now answer to the same WeChat sign-in, so an AccountChooserDialog comes up
        // in place of a finished sign-in.
        AccountChooserDialog chooser = shown(AccountChooserDialog.class);
        ListView list = (ListView) chooser.findViewById(R.id.home_roaming_choose_account_listview);
        // The row index of the phone account is found in the dialog's users list, and the list
        // view's item is clicked at that index.
        for (int i = 0; i < chooser.users.size(); i++) {
            if ("13900000001".equals(chooser.users.get(i).account)) {
                shadowOf(list).performItemClick(i);
            }
        }
        assertEquals(Activity.RESULT_OK, finished(login));
        assertEquals(phoneUser, userId());
    }

    @Test
    public void smsSecondCheckShowsAWrongCodeThenSignsIn() throws Exception {
        Activity login = open((String) null);
        webPage(login).verifyCallback(pageSignIn("13900000002"));
        VerifyDialog check = shown(VerifyDialog.class);
        // WeChat is offered first; the other ways (QQ, then the phone) are listed in a chooser.
        check.findViewById(R.id.home_login_to_phone_verify).performClick();
        // The container of the ways is two parents above a row's name view, and its last child is
        // the one tapped.
        ViewGroup ways = (ViewGroup) shown(ThirdLoginTypeDialog.class).findViewById(R.id.login_third_dialog_name)
                .getParent().getParent();
        ways.getChildAt(ways.getChildCount() - 1).performClick();
        // The confirm button is first tapped before any code is typed, and the app answers with
        // the wrong-code message.
        check.findViewById(R.id.home_roaming_login_enable_button).performClick();
        // The error text is set after the check answers, so the test waits until it is not empty
        // before reading it.
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(check, R.id.home_roaming_login_error).length() > 0;
            }
        });
        assertEquals(login.getString(R.string.public_verify_code_error), text(check, R.id.home_roaming_login_error));
        // A wrong code leaves the sign-in screen open.
        assertFalse(login.isFinishing());

        ((EditText) check.findViewById(R.id.home_roaming_login_input_code)).setText("123456");
        check.findViewById(R.id.home_roaming_login_enable_button).performClick();
        assertEquals(Activity.RESULT_OK, finished(login));
        // A phone sign-in takes the phone number as its nick.
        assertEquals("13900000002", LoginHost.nick());
    }

    /** The web page asks for a third-party sign-in. */
    private static Activity oauthLogin(String type) throws InterruptedException {
        Activity login = open((String) null);
        QingLoginJSInterface page = webPage(login);
        LoginHost.guard();
        // The request is the JSON the page would send: type "qq" gives {"type":"qq"}.
        page.oauthLogin("{\"type\":\"" + type + "\"}");
        AppHost.settle();
        return login;
    }

    @Test
    public void qqSignsInThroughTheQqApp() throws Exception {
        Activity login = oauthLogin("qq");
        // LoginHost.answer replies to the third-party auth activity that the sign-in started.
        answer(login, AuthActivity.class);
        assertEquals(Activity.RESULT_OK, finished(login));
        // Third-party nicks begin with the type and an underscore, here "qq_".
        assertTrue(LoginHost.nick().startsWith("qq_"));
    }

    @Test
    public void weiboSignsInThroughTheWeiboApp() throws Exception {
        Activity login = oauthLogin("sina");
        answer(login, WeiboSsoActivity.class);
        assertEquals(Activity.RESULT_OK, finished(login));
        assertTrue(LoginHost.nick().startsWith("sina_"));
    }

    /** A phone with MIUI, whose Xiaomi account the Xiaomi SDK signs in. */
    @Implements(android.os.Environment.class)
    public static class MiuiPhone extends ShadowEnvironment {
        /**
         * Each call makes a new temporary directory holding a build.prop with the MIUI version
         * name. The file is registered for deletion after the directory, and deleteOnExit runs in
         * reverse order, so the file goes first and the directory is empty when it is removed.
         */
        @Implementation
        protected static File getRootDirectory() throws IOException {
            File root = Files.createTempDirectory("system").toFile();
            root.deleteOnExit();
            new File(root, "build.prop").deleteOnExit();
            FileWriter properties = new FileWriter(new File(root, "build.prop"));
            properties.write("ro.miui.ui.version.name=V12\n");
            properties.close();
            return root;
        }
    }

    @Test
    @Config(shadows = MiuiPhone.class)
    public void xiaomiSignsInOnMiui() throws Exception {
        // No third-party activity is answered here, so the sign-in finishes from the oauthLogin
        // request alone.
        Activity login = oauthLogin("xiaomi");
        assertEquals(Activity.RESULT_OK, finished(login));
        assertTrue(LoginHost.nick().startsWith("xiaomi_"));
    }

    @Test
    public void forgottenPasscodeIsResetAfterTheAccountIsChecked() throws Exception {
        Activity login = open((String) null);
        // A first sign-in makes the account that the passcode reset later checks.
        webPage(login).loginCallback(pageSignIn("pc@example.com"));
        finished(login);
        PasscodeStorage.setPasscode("1234");
        Activity locked = Robolectric.buildActivity(GeneralSettingActivity.class).setup().get();
        // Deleting the passcode starts an account check for a result from the settings screen.
        locked.findViewById(R.id.passcode_delete_title_text).performClick();
        ShadowActivity.IntentForResult started = shadowOf(locked).getNextStartedActivityForResult();

        login = open(started.intent);
        webPage(login).loginCallback(pageSignIn("pc@example.com"));
        assertEquals(Activity.RESULT_OK, finished(login));
        // The check's result carries the signed-in user's id as result_user_id.
        assertEquals(userId(), shadowOf(login).getResultIntent().getStringExtra("result_user_id"));
        // Handing that result back to the settings screen is what clears the passcode.
        shadowOf(locked).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertFalse(PasscodeStorage.isPasscodeSet());
    }

    /**
     * Looks the view up by id in an Activity, or else in a Dialog. Any other root fails the Dialog
     * cast.
     */
    private static String text(Object root, int id) {
        TextView view = root instanceof Activity ? (TextView) ((Activity) root).findViewById(id)
                : (TextView) ((Dialog) root).findViewById(id);
        return view.getText().toString();
    }
}
