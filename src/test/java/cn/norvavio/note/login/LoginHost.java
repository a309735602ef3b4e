package cn.norvavio.note.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.norvavio.note.AppHost;
import cn.norvavio.note.R;
import cn.norvavio.note.base.BaseConfig;
import cn.norvavio.note.model.UserInfo;
import cn.norvavio.note.noteservice.callback.NoteServiceManager;
import cn.norvavio.note.wxapi.WXEntryActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

/**
 * Plays the user, the provider apps and the account web pages around LoginActivity. A page's own
 * script is played by calling the account server as it does and then the page's bridge methods.
 */
public final class LoginHost {
    /**
     * The controller of the last activity opened, kept so it can be destroyed once it has
     * finished.
     */
    private static ActivityController<LoginActivity> shown;
    /**
     * Time of the last third-party tap, in ms since the epoch; 0 before the first.
     */
    private static long lastTap;

    private LoginHost() {
    }

    /** Opens LoginActivity with the app's intent (the system destroys the one finished before). */
    public static LoginActivity open(Intent intent) {
        // Only a finished activity of the current application is destroyed; one still running is
        // left as it is.
        if (shown != null && shown.get().isFinishing() && shown.get().getApplication() == AppHost.app()) {
            shown.pause().stop().destroy();
        }
        shown = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        AppHost.settle();
        return shown.get();
    }

    /** Opens LoginActivity as the screens that name a type do (null: as the Me tab does, none). */
    public static LoginActivity open(String type) {
        return open(new Intent(AppHost.app(), LoginActivity.class).putExtra("type", type));
    }

    public static AbstractLoginFragment page(Activity login) {
        return (AbstractLoginFragment) login.getFragmentManager().findFragmentById(R.id.container);
    }

    /** Switches to the overseas page. */
    public static EnLoginFragment overseas(Activity login) {
        login.findViewById(R.id.overseas_switch_layout).performClick();
        AppHost.settle();
        return (EnLoginFragment) page(login);
    }

    /** Waits out the 2 s guard of the third-party sign-in against repeated taps. */
    public static void guard() throws InterruptedException {
        // 2100 ms is the 2 s guard plus 100 ms to spare: a tap at 1000 with the clock now at 1500
        // sleeps 1600 ms. The first call sleeps 0.
        Thread.sleep(Math.max(0, lastTap + 2100 - System.currentTimeMillis()));
        lastTap = System.currentTimeMillis();
    }

    public static void tap(View button) throws InterruptedException {
        guard();
        button.performClick();
        AppHost.settle();
    }

    /** The sign-in page's form: signs in at the account server and returns the ticket (ssid). */
    public static String pageSignIn(String account) throws Exception {
        // Every page sign-in uses the password "pw".
        return post("/api/v3/account/verify", "{\"account\":\"" + account + "\",\"password\":\"pw\"}");
    }

    public static String post(String path, String json) throws Exception {
        HttpURLConnection call = (HttpURLConnection) new URL(BaseConfig.LOGIN_BASE_URL + path).openConnection();
        call.setDoOutput(true);
        call.setRequestProperty("Content-Type", "application/json");
        OutputStream out = call.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        // On an error status the body is read from the error stream; optString gives "" when it
        // names no ssid.
        InputStream in = call.getResponseCode() < 300 ? call.getInputStream() : call.getErrorStream();
        // The delimiter "\\A" makes the whole body a single token.
        return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).optString("ssid");
    }

    /** Plays the provider app the activity started for a result, and hands its answer back. */
    public static void answer(Activity activity, Class<? extends Activity> app) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Setting up the provider activity with the started intent lets it set its result code and
        // intent before they are handed back.
        ShadowActivity provider = shadowOf(Robolectric.buildActivity(app, started.intent).setup().get());
        shadowOf(activity).receiveResult(started.intent, provider.getResultCode(), provider.getResultIntent());
    }

    /** The WeChat app (stand-in) answers by starting WXEntryActivity, which the app finishes. */
    public static void wechatAnswers() {
        assertTrue(AppHost.openStarted(WXEntryActivity.class).isFinishing());
    }

    /** Waits for the activity to finish; its result code. */
    public static int finished(final Activity activity) {
        AppHost.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        // The result code the activity set before finishing.
        return shadowOf(activity).getResultCode();
    }

    public static String nick() {
        return NoteServiceManager.getInstance().getCurrentUser().getNick();
    }

    public static String userId() {
        UserInfo user = NoteServiceManager.getInstance().getCurrentUser();
        // null when no one is signed in.
        return user == null ? null : user.getUserId();
    }
}
