/*
 * Builds and sends the statistics upload. startUploadData reads the event, crash and usage records
 * of StatisticsDatabaseHelper into one KSOData and posts its text as JSON. Only after a 200 answer
 * does it mark the structured rows uploaded, clear the table and stamp both upload times in the
 * "kso_upload" preferences. The two static checks read those stamps, so callers can schedule the
 * next regular upload and decide whether base data is due. tryToUploadData puts a network check in
 * front of the same path.
 */
package com.velberia.KSO.stat.Events;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velberia.KSO.stat.KSOStat;
import com.velberia.KSO.stat.StatisticsDatabaseHelper;
import com.velberia.KSO.stat.Utils.EventFrequencySyncUtil;
import com.velberia.KSO.stat.Utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gathers what the database holds (click, count and structured events, crashes, usage history)
 * into one KSOData payload and posts it to the statistics server. Rows sent are marked uploaded and
 * removed; on failure they stay for the next pass. The server address is the system property
 * "cn.norvavio.note.server.stat".
 */
public class KSODataUtil {
    private static final String TAG = KSOStat.TAG;
    private static final String PREFS = "kso_upload";
    private static final String LAST_UPLOAD_TIME = "LastUploadTime";
    private static final String LAST_BASE_DATA_TIME = "LastBaseDataTime";
    /** Same spacing as the upload timer in KSOStat: every 8 hours. */
    private static final long UPLOAD_INTERVAL = (24 * 60 * 60 * 1000) / 3;
    /** Base data goes up once a day unless the server set another frequency. */
    private static final long BASE_DATA_INTERVAL = 24 * 60 * 60 * 1000L;
    private static final String DEFAULT_UPLOAD_URL = "https://stat.example/upload";

    /**
     * Made by the first getInstance call. It keeps the application context, so it never holds the
     * activity or service that asked first.
     */
    private static KSODataUtil instance;
    private final Context context;

    private KSODataUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized KSODataUtil getInstance(Context context) {
        if (instance == null) {
            instance = new KSODataUtil(context);
        }
        return instance;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Milliseconds until the next regular upload is due; 0 when it is due now. */
    public static long getNextUploadDelayTime(Context context) {
        long last = prefs(context).getLong(LAST_UPLOAD_TIME, 0L);
        // Example: a last upload 2 h ago gives 8 h - 2 h = 6 h. A missing stamp (0) gives a large
        // negative value, so the result is 0. A stamp in the future, as after the clock was set
        // back, gives more than a full interval and also yields 0.
        long due = last + UPLOAD_INTERVAL - System.currentTimeMillis();
        return due < 0 || due > UPLOAD_INTERVAL ? 0 : due;
    }

    /** Whether the base (device and app) data is due, by the server's "appInfoFrequency". */
    public static boolean isUploadBaseData(Context context) {
        long frequency = EventFrequencySyncUtil.getLocalConfigInfo(context, "appInfoFrequency");
        // A stored frequency of zero or less is read as absent and falls back to one day.
        if (frequency <= 0) {
            frequency = BASE_DATA_INTERVAL;
        }
        long last = prefs(context).getLong(LAST_BASE_DATA_TIME, 0L);
        // abs makes a stamp in the future count as a gap too, so a clock set back still lets base
        // data go once the difference reaches the frequency.
        return Math.abs(System.currentTimeMillis() - last) >= frequency;
    }

    /** Uploads when allowed and a network is up; true when the server took the data. */
    public boolean tryToUploadData(boolean isOKToUpload) {
        // Returns false without touching the database when the caller forbids the upload or no
        // network is connected.
        if (!isOKToUpload || !isNetworkAvailable()) {
            return false;
        }
        return startUploadData();
    }

    /**
     * Synchronized on the single instance, so two passes never build and send overlapping
     * payloads. The status update runs before collecting and again on failure.
     */
    public synchronized boolean startUploadData() {
        StatisticsDatabaseHelper db = StatisticsDatabaseHelper.getInstance(context);
        db.updateAllNotUploadStatusAsNotOriginal();
        KSOData data = new KSOData(context);
        data.setEvents(collectEvents(db));
        data.setErrorStackInfoList(collectCrashes(db));
        data.setUsageHistory(db.getUsageHistoryList());
        data.setUploadInfo(context, 0);
        String payload = data.toString();
        // An empty payload is handled like a failed post: nothing is sent and the rows stay for
        // the next pass.
        if (payload.length() == 0 || !post(payload)) {
            db.updateAllNotUploadStatusAsNotOriginal();
            return false;
        }
        // Reached only after a 200 answer. The rows are marked uploaded before the table is
        // cleared.
        db.updateAllStructuredDataAsUploaded();
        db.deleteTable();
        long now = System.currentTimeMillis();
        // Both stamps move to now, so a success resets the base-data schedule together with the
        // eight-hour one.
        prefs(context).edit().putLong(LAST_UPLOAD_TIME, now).putLong(LAST_BASE_DATA_TIME, now).apply();
        return true;
    }

    /**
     * Appends three object shapes to one array: click flows with "account" added, daily counts
     * {account, date, count_event, counts}, and structured events {account, date, type3_event,
     * values}. One try covers all the loops, so a JSONException, such as a stored value that is
     * not a JSON object, ends collecting and keeps what was gathered so far.
     */
    private JSONArray collectEvents(StatisticsDatabaseHelper db) {
        JSONArray events = new JSONArray();
        try {
            for (String account : db.getUserClickEventUsers()) {
                List<String> eventIds = db.getUserClickEventEventIDByUser(account);
                if (eventIds == null) {
                    continue;
                }
                for (String eventId : eventIds) {
                    List<Long> times = db.getUserClickEventTimesByUserAndEventID(account, eventId);
                    if (times == null || times.isEmpty()) {
                        continue;
                    }
                    KSOEventFlow flow = new KSOEventFlow(eventId);
                    flow.setEventHappenedTimeStampList(times);
                    events.put(flow.getEventFlowJsonObject().put("account", account));
                }
            }
            for (String account : db.getDistinctCountEventAccount()) {
                for (String date : db.getDistinctCountEventDateByAccount(account)) {
                    for (String name : db.getDistinctCountEventNamesByAccountAndDate(account, date)) {
                        JSONObject count = new JSONObject();
                        count.put("account", account);
                        count.put("date", date);
                        count.put("count_event", name);
                        count.put("counts", new JSONArray(db.getEventCountsByAccountAndDateAndName(account, date, name)));
                        events.put(count);
                    }
                }
            }
            for (String account : db.getDistinctType3EventUsers()) {
                for (String name : db.getDistinctType3EventNameByAccount(account)) {
                    for (String date : db.getDistinctType3EventTimeByNameAndAccount(account, name)) {
                        JSONArray values = new JSONArray();
                        for (String json : db.getType3EventsByTimeAndNameAndAccount(account, name, date)) {
                            // Each stored row is parsed back into an object, so values nests
                            // objects rather than strings.
                            values.put(new JSONObject(json));
                        }
                        JSONObject type3 = new JSONObject();
                        type3.put("account", account);
                        type3.put("date", date);
                        type3.put("type3_event", name);
                        type3.put("values", values);
                        events.put(type3);
                    }
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "collect events failed: " + e.getMessage());
        }
        return events;
    }

    /**
     * Makes one object per app version, keyed by the version and holding its crash stacks.
     * Versions with no stacks are left out.
     */
    private JSONArray collectCrashes(StatisticsDatabaseHelper db) {
        JSONArray crashes = new JSONArray();
        try {
            for (String version : db.getDistinctCrashVersion()) {
                JSONArray stacks = db.getCrashInfoByVersion(version);
                if (stacks != null && stacks.length() > 0) {
                    crashes.put(new JSONObject().put(version, stacks));
                }
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, "collect crashes failed: " + e.getMessage());
        }
        return crashes;
    }

    private boolean post(String payload) {
        HttpURLConnection connection = null;
        try {
            String url = System.getProperty("cn.norvavio.note.server.stat", DEFAULT_UPLOAD_URL);
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read are each limited to fifteen seconds. A timeout throws and ends in
            // the catch as a failed upload.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(payload.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Only exactly 200 counts as success. Any other code, 204 included, leaves the rows in
            // place.
            if (status != HttpURLConnection.HTTP_OK) {
                LogUtil.e(TAG, "upload failed, status code: " + status);
                return false;
            }
            // The body is read to its end only so it can be logged; its content does not change
            // the result.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                body.write(buffer, 0, count);
            }
            in.close();
            LogUtil.i(TAG, "upload done: " + body.toString("UTF-8"));
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "upload failed: " + e.getMessage());
            return false;
        } finally {
            // Disconnect runs on every path, including the early return on a bad status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
