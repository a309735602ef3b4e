/*
 * Records usage statistics through the KSOStat SDK. initStatistics picks the environment and
 * initialises the SDK. The record methods queue tasks on one lazily created single-thread
 * executor, and only when the user has allowed statistics. Until initSdk has run, each task first
 * goes through EventCenter with a 3-second delay before it reaches the executor. Event tasks call
 * initUploader, which queues uploader setup at most once per process. flushData starts a manual
 * upload only while Wi-Fi is connected.
 */
package cn.norvavio.note.base.stats;

import android.app.Application;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.sharedstorage.PersistentPublicKeys;
import cn.norvavio.note.base.sharedstorage.PersistentsMgr;
import cn.norvavio.note.base.util.NetworkUtil;

import com.velberia.KSO.stat.KSOStat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class Statistics {
    /**
     * post creates this executor the first time it is needed. DelayedPostTask reads it later,
     * after post has already set it.
     */
    static ExecutorService executor;
    /**
     * Set by initSdk even if SDK init threw. Until then, recordEvent and recordEventWithData post
     * with the 3-second delay.
     */
    private static boolean initialized;
    /**
     * Set when initUploader queues UploaderInitTask and never cleared, so the setup is queued at
     * most once.
     */
    private static boolean uploadScheduled = false;
    /**
     * Stays "DEBUG" when the app environment starts with "in". Otherwise initStatistics replaces
     * it with that environment string.
     */
    static String environment = "DEBUG";

    public static final void initStatistics() {
        if (isBlocked()) {
            return;
        }
        String env = AppContext.getInstance().getEnvironment();
        // For example, an environment of "intest" keeps "DEBUG" and turns SDK logging on. Any
        // other value becomes the environment and turns logging off.
        boolean debug = env.startsWith("in");
        if (!debug) {
            environment = env;
        }
        KSOStat.setLoggable(debug);
        initSdk(AppContext.getInstance());
    }

    private static final void initSdk(Application application) {
        if (isBlocked()) {
            return;
        }
        try {
            KSOStat.KSOStatInit(application, 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is marked after the attempt whether or not it threw, so later events skip the
        // delay.
        initialized = true;
    }

    /**
     * With delayed true, the task is wrapped in DelayedPostTask and posted to EventCenter for 3000
     * ms, and it then reaches the same executor. With delayed false, it is queued at once.
     */
    private static final void post(Runnable task, boolean delayed) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        if (delayed) {
            EventCenter.getInstance().postDelayed(new DelayedPostTask(task), 3000L);
        } else {
            executor.execute(task);
        }
    }

    public static final synchronized void recordEvent(String event) {
        if (isBlocked()) {
            return;
        }
        // The ALLOW_STATISTICS preference defaults to false, so nothing is recorded until it is
        // set.
        if (!isEnabled()) {
            return;
        }
        post(new EventTask(event), !initialized);
    }

    /**
     * Wraps the second argument as {"value": string} and records it under the event named by the
     * first argument. Any failure, JSON errors included, is swallowed.
     */
    public static final synchronized void recordValue(String value, String string) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("value", string);
            recordEventWithData(obj, value);
        } catch (Throwable t) {
        }
    }

    public static final synchronized void recordEventWithData(JSONObject data, String event) {
        if (isBlocked()) {
            return;
        }
        if (!isEnabled()) {
            return;
        }
        post(new Type3EventTask(event, data), !initialized);
    }

    public static final void initUploader() {
        // Called from every event task on the executor thread, and from flushData. Because the
        // flag is set before posting, repeat calls return at once.
        if (isBlocked() || uploadScheduled) {
            return;
        }
        try {
            uploadScheduled = true;
            post(new UploaderInitTask(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void flushData() {
        if (isBlocked() || !isEnabled()) {
            return;
        }
        // Without Wi-Fi, the flush is skipped entirely rather than queued for later.
        if (!NetworkUtil.isWifiConnected(AppContext.getInstance())) {
            return;
        }
        // This is read before initUploader sets the flag. On a flush that schedules setup, the
        // manual upload is posted with the 3-second delay, behind the UploaderInitTask that was
        // queued immediately.
        boolean needDelay = !uploadScheduled;
        initUploader();
        post(new ManualUploadTask(), needDelay);
    }

    public static void registerFieldCallback() {
        KSOStat.registerCustomFieldCallback(new LoginFieldsCallback());
    }

    /**
     * Returns the account user id, or an empty string if it is null or reading it throws.
     */
    static final String getUserId() {
        String userId = "";
        try {
            userId = AppContext.getInstance().getAccountUserId();
            if (userId == null) {
                userId = "";
            }
        } catch (Exception e) {
        }
        return userId;
    }

    /**
     * The preference is read on every call rather than cached, so a change applies to the very
     * next event.
     */
    private static boolean isEnabled() {
        if (PersistentsMgr.getInstance().getBoolean(PersistentPublicKeys.ALLOW_STATISTICS, false)) {
            return true;
        }
        return false;
    }

    /**
     * As written this returns false, so every isBlocked guard lets the call through.
     */
    private static boolean isBlocked() {
        return false;
    }
}
