/*
 * Drives the Me tab and the screens it opens under Robolectric. Each test signs in through MeTab
 * and checks each screen's views, started intents, toasts and dialogs. The account tests share
 * openAccount, which binds the note service and signs in before building the account screen, so
 * the service's current user is set when the screen first reads it. Background work such as
 * uploads and the feedback service is awaited with AppHost.waitFor, which polls a condition.
 * Results passed between activities are delivered by hand with receiveResult.
 */
package cn.norvavio.note.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cloud.LocalCloud;
import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.base.crop.CropActivity;
import cn.norvavio.note.base.material.LoadingDialogHelper;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.login.LoginActivity;
import cn.norvavio.note.main.MainActivity;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.recyclebin.RecycleBinActivity;
import cn.norvavio.note.setting.GeneralSettingActivity;
import cn.norvavio.note.setting.SettingActivity;
import cn.norvavio.note.webview.ProgressWebView;
import cn.norvavio.note.webview.WebAppActivity;
import cn.norvavio.sdk.account.AccountService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * Reads the text of the TextView with the given id as a plain string; a view of any other type
     * throws ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Pops the next activity start seen by the application shadow and returns its class name, so
     * each call consumes exactly one start.
     */
    private static String startedClass() {
        return shadowOf(AppHost.app()).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Binding and signing in come before the screen is built, so the first setup pass (create,
     * start, resume) already sees the signed-in user.
     */
    private static AccountInfoSettingActivity openAccount(String account) {
        AppHost.bindNoteService();
        MeTab.signIn(account);
        return Robolectric.buildActivity(AccountInfoSettingActivity.class,
                new Intent(AppHost.app(), AccountInfoSettingActivity.class)).setup().get();
    }

    @Test
    public void meTabFollowsSignInAndOpensItsEntries() {
        MainActivity main = MeTab.open().get();
        // Signed out, the login prompt is visible and the user name is hidden.
        assertTrue(main.findViewById(R.id.login_prompt).isShown());
        assertFalse(main.findViewById(R.id.username).isShown());
        main.findViewById(R.id.login_prompt).performClick();
        // The prompt starts the login screen for a result, and the test answers that request
        // itself below.
        IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // The account is signed in directly before the result is delivered, so the tab refreshes
        // against a signed-in user; the shown name is the part of the account before the at sign.
        MeTab.signIn("mia@example.com");
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertFalse(main.findViewById(R.id.login_prompt).isShown());
        assertEquals("mia", text(main, R.id.username));

        // Clears starts queued so far, so each startedClass call below reads only the start caused
        // by the click just made.
        shadowOf(AppHost.app()).clearNextStartedActivities();
        // entries and screens are matched by index: clicking entries[i] must start screens[i].
        int[] entries = {R.id.avatar, R.id.me_setting, R.id.me_general, R.id.me_recyclebin};
        Class<?>[] screens = {AccountInfoSettingActivity.class, SettingActivity.class,
                GeneralSettingActivity.class, RecycleBinActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), startedClass());
        }
    }

    /** Rename: 30 places at most (a wide character takes two), letters, digits, _ and CJK only. */
    @Test
    public void nicknameIsCheckedTrimmedAndSentToTheCloud() throws Exception {
        AccountInfoSettingActivity info = openAccount("nia@example.com");
        // The account id field shows the signed-in user's id as the service reports it.
        assertEquals(NoteServiceManager.getInstance().getCurrentUser().getUserId(),
                text(info, R.id.me_account_id_user));
        info.findViewById(R.id.me_account_nickname_linearlayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = (EditText) dialog.findViewById(R.id.new_nickname_dialog_edit_text);
        View ok = dialog.findViewById(R.id.new_nickname_dialog_ok);
        View limitHint = dialog.findViewById(R.id.new_nickname_dialog_too_much_word);
        // The dialog opens prefilled with the current nickname.
        assertEquals("nia", input.getText().toString());

        // A disallowed character is refused on OK with a toast, and the dialog stays open for
        // another try.
        input.setText("nia!");
        ok.performClick();
        assertEquals(info.getString(R.string.public_invalid_characters), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("");
        // Appending 34 digits leaves 30, since each digit takes one place; once the field is full
        // the limit hint shows.
        input.append("1234567890123456789012345678901234");
        assertEquals(30, input.length());
        assertEquals(View.VISIBLE, limitHint.getVisibility());
        input.setText("");
        // Twenty wide characters are cut to 15, because 15 characters at two places each fill the
        // 30.
        input.append("便签便签便签便签便签便签便签便签便签便签");
        assertEquals(15, input.length());
        // Surrounding spaces are accepted in the field but trimmed from the saved nickname, and
        // below the limit the hint hides again.
        input.setText(" Nia_便签 ");
        assertEquals(View.INVISIBLE, limitHint.getVisibility());
        ok.performClick();
        assertFalse(dialog.isShowing());
        final TextView nickname = (TextView) info.findViewById(R.id.me_account_nickname_user);
        // The nickname label updates asynchronously, so it is polled until it shows the trimmed
        // name.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Nia_便签".equals(nickname.getText().toString());
            }
        });
        // Reads the profile back from the account service with the user's token, so the check
        // covers the stored name and not just the label.
        String token = NoteServiceManager.getInstance().getCurrentUser().getToken();
        assertEquals("Nia_便签", AccountService.getUserProfile(token).data.nickname);
    }

    @Test
    public void avatarIsCroppedSquareAndUploadedThenSignOutCloses() throws Exception {
        final AccountInfoSettingActivity info = openAccount("ola@example.com");
        info.findViewById(R.id.me_account_avatar_linearlayout).performClick();
        // Storage permission is granted before the dialog choice is made, so that choice goes on
        // to start the gallery request asserted next.
        shadowOf(AppHost.app()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_text2).performClick();
        IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

        File picture = new File(AppHost.app().getCacheDir(), "picture.png");
        // A 300 by 200 image: a square crop must cut it to the shorter side, giving 200 by 200.
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The picker's answer is delivered by hand with the file's URI, which leads the account
        // screen to start the crop screen for a result.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop screen is built from the very intent the account screen started. Its result
        // code and intent are then fed back, as the system would do.
        CropActivity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        cropper.findViewById(R.id.crop_done).performClick();
        shadowOf(info).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Waits until the upload has set a non-empty avatar URL on the current user.
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !NoteServiceManager.getInstance().getCurrentUser().getAvatar().isEmpty();
            }
        });
        // Downloads the uploaded image to check that it is the 200 by 200 square.
        InputStream avatar = new URL(NoteServiceManager.getInstance().getCurrentUser().getAvatar()).openStream();
        Bitmap uploaded = BitmapFactory.decodeStream(avatar);
        avatar.close();
        assertEquals(200, uploaded.getWidth());
        assertEquals(200, uploaded.getHeight());
        String url = NoteServiceManager.getInstance().getCurrentUser().getAvatar();

        // Signing out goes through a confirm dialog and finishes the screen when done, which may
        // happen after background work, hence the wait.
        info.findViewById(R.id.me_account_donot_login).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_text).performClick();
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return info.isFinishing();
            }
        });
        assertFalse(NoteServiceManager.getInstance().isLoggedIn());
        // Signing back in to the same account yields the same avatar URL, so the avatar stayed
        // with the account after the session ended.
        MeTab.signIn("ola@example.com");
        assertEquals(url, NoteServiceManager.getInstance().getCurrentUser().getAvatar());
    }

    /** The sign-out and avatar spinner, shown and closed again from a worker thread. */
    @Test
    public void spinnerShownAndClosedFromAWorkerDoesNotStay() throws Exception {
        // Any set-up activity serves as the spinner's owner here.
        final Activity screen = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Both calls run on a worker thread, and the test then idles the main looper so any work
        // they posted there has run. The last dialog must end up closed.
        Thread worker = new Thread(new Runnable() {
            public void run() {
                LoadingDialogHelper.show(screen);
                LoadingDialogHelper.dismiss();
            }
        });
        worker.start();
        worker.join();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsAboutPrivacyAndFeedback() throws Exception {
        MainActivity main = MeTab.open().get();
        main.findViewById(R.id.me_setting).performClick();
        Activity settings = AppHost.openStarted(SettingActivity.class);
        settings.findViewById(R.id.setting_about).performClick();
        Activity about = AppHost.openStarted(AboutActivity.class);
        // The about screen shows the short version; tapping the logo switches the same field to
        // the long form asserted next.
        assertEquals("1.8.3", text(about, R.id.public_about_appversion));
        about.findViewById(R.id.wps_logo).performClick();
        assertEquals("1.8.3.50ec4967-cn00576", text(about, R.id.public_about_appversion));
        about.findViewById(R.id.privacy_policy).performClick();
        Activity privacy = AppHost.openStarted(PrivacyPolicyActivity.class);
        CompoundButton statistics = (CompoundButton) privacy.findViewById(R.id.privacy_statistics_switch);
        // Each click flips the switch: the first stores true, the second false. The default passed
        // is the opposite of the expected value, so a key that was never written fails the check.
        for (boolean allowed : new boolean[] {true, false}) {
            statistics.performClick();
            assertEquals(allowed, PersistentsMgr.getInstance().getBoolean(PersistentPublicKeys.ALLOW_STATISTICS, !allowed));
        }

        settings.findViewById(R.id.setting_feedback).performClick();
        Activity feedback = AppHost.openStarted(FeedbackActivity.class);
        TextView content = (TextView) feedback.findViewById(R.id.feedback_content);
        View submit = feedback.findViewById(R.id.submit);
        // Content of only spaces keeps the submit button disabled.
        content.setText("   ");
        assertFalse(submit.isEnabled());
        // nanoTime makes the body unique, so a report left by an earlier run cannot satisfy the
        // wait below.
        String body = "Lists scroll slowly " + System.nanoTime();
        content.setText(body);
        ((TextView) feedback.findViewById(R.id.feedback_contact)).setText("mia@example.com");
        // Clears earlier service starts so that only the start caused by this submit is left to
        // run.
        shadowOf(AppHost.app()).clearStartedServices();
        submit.performClick();
        AppHost.runStartedService();
        // Reports arrive as zip files in reports/feedback under the directory named by the
        // LocalCloud.DIR_SETTING system property.
        final File received = new File(System.getProperty(LocalCloud.DIR_SETTING), "reports/feedback");
        final String sent = "<FeedbackBody>" + body + "</FeedbackBody>";
        AppHost.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                File[] zips = received.listFiles();
                // listFiles returns null while the folder does not exist yet; this is treated as
                // no reports.
                for (File zip : zips == null ? new File[0] : zips) {
                    ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
                    // Only the first entry of each zip is read, and it must hold both the wrapped
                    // body and the contact.
                    in.getNextEntry();
                    String xml = new String(in.readAllBytes(), "UTF-8");
                    in.close();
                    if (xml.contains(sent) && xml.contains("mia@example.com")) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Runs main-looper tasks due within the next second, letting the screen switch to its done
        // layout.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(feedback.findViewById(R.id.feedback_done_layout).isShown());
    }

    @Test
    public void remindTipsLinkAndWebPage() {
        AppHost.bindNoteService();
        // With the manufacturer set this way, the tips link targets the package asserted below.
        ShadowBuild.setManufacturer("Huawei");
        Activity tips = Robolectric.buildActivity(RemindTipsActivity.class,
                new Intent(AppHost.app(), RemindTipsActivity.class)).setup().get();
        TextView text = (TextView) tips.findViewById(R.id.remind_tips_text);
        Spanned spanned = (Spanned) text.getText();
        // The first clickable span must cover exactly the open-settings string.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(tips.getString(R.string.remind_tips_open_settings), spanned.subSequence(
                spanned.getSpanStart(links[0]), spanned.getSpanEnd(links[0])).toString());
        links[0].onClick(text);
        assertEquals("com.huawei.systemmanager", shadowOf(AppHost.app()).getNextStartedActivity().getPackage());

        // Opens the web page with a title and a true flag; the page shows that title, loads the
        // URL and has built-in zoom turned on.
        WebAppActivity.start(tips, "http://127.0.0.1:9/help.html", "Help", true);
        WebAppActivity page = AppHost.openStarted(WebAppActivity.class);
        WebView web = ((ProgressWebView) page.findViewById(R.id.progress_webview)).getWebView();
        assertEquals("Help", text(page, R.id.web_app_title));
        assertEquals("http://127.0.0.1:9/help.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getBuiltInZoomControls());
    }
}
