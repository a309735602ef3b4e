package com.velberia.KSO.stat.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.velberia.KSO.stat.KSOStat;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件发送频率同步工具类
 */
public class EventFrequencySyncUtil {

    private static final String APP_VERSION = "version";
    /**
     * app channel
     */
    private static final String CHANNEL = "channel";
    /**
     * app's group information
     */
    private static final String CID = "cid";
    public static final String DATA = "data";
    private static final long HOUR = 3600000L;
    /**
     * the time of synchronize with server
     */
    private static final String LAST_SYNC_TIME = "LastSyncTime";
    private static final String SUB_CID = "sub_cid";
    public static final String SUCCESS = "success";

    /**
     * the interval of time when synchronize with server.
     */
    private static final long SYNC_INTERVAL = 24 * 3600 * 1000L;
    /**
     * shared preference name which record the synchronized with the service time.
     */
    private static final String SpecialData = "sd";
    /**
     * log print tag
     */
    static final String TAG = KSOStat.TAG + "_SyncConfig";

    /**
     * get shared preference to save synchronize time.
     */
    private static SharedPreferences getEventConfigSharedPreferences(Context context) {
        return context.getSharedPreferences(SpecialData, Context.MODE_PRIVATE);
    }

    /**
     * get the value from local shared preference.
     *
     * @return the value for the specify key
     */
    public static long getLocalConfigInfo(Context context, String key) {
        // An absent key gives 0. A device that has never synced therefore syncs on its first
        // check.
        return getEventConfigSharedPreferences(context).getLong(key, 0L);
    }

    /**
     * check if there need to be synchronize with server.
     *
     * @return true if time is arrived.
     */
    static boolean isTimeToSyncWithServer(Context context) {
        boolean should = false;
        long lastSync = getLocalConfigInfo(context, LAST_SYNC_TIME);
        long curTime = System.currentTimeMillis();
        LogUtil.i(TAG, "last sync time is: " + lastSync + ". current time is: " + curTime + " Sync interval is:" + SYNC_INTERVAL);
        // abs also triggers a sync when the clock has moved back by a day or more since the last
        // stored time.
        if (Math.abs(curTime - lastSync) >= SYNC_INTERVAL) {
            LogUtil.i(TAG, "It is time to sync with server for event collection frequency");
            should = true;
        } else {
            LogUtil.i(TAG, "It is not time to sync with server for event collection frequency");
        }
        return should;
    }

    /**
     * synchronize the event collection frequency with server in a background thread.
     *
     * @param cid KSO Product Id
     * @param subCID KSO sub-company id
     * @param channel product publication channel
     */
    public static void syncEventConfig(final int cid, final String subCID, final String channel, final Context context) {
        new Thread() {
            public void run() {
                // The check and the later time update are not atomic. Two threads started close
                // together can both send a request.
                if (isTimeToSyncWithServer(context)) {
                    String version = AppDeviceInfo.getInstance(context).getAppVersionName();
                    JSONObject resObj = syncWithServer(cid, subCID, channel, version);
                    try {
                        if (resObj == null) {
                            LogUtil.i(TAG, "Post sync request failed.");
                        } else {
                            LogUtil.i(TAG, "Post sync request success.");
                            if (resObj.getBoolean(SUCCESS)) {
                                JSONObject dataObj = resObj.getJSONObject(DATA);
                                if (dataObj != null) {
                                    LogUtil.i(TAG, "Server side sync configuration is :" + dataObj.toString());
                                    updateAllEventsFrequency(dataObj, context);
                                } else {
                                    LogUtil.e(TAG, "There are no events on the server.");
                                }
                            } else {
                                LogUtil.i(TAG, "Request format error.");
                            }
                            // The time is recorded after any parsed response, even when "success"
                            // is false. A null response leaves it unchanged, so the next call
                            // retries. A missing "success" or "data" key throws before this line,
                            // so the time is not recorded either.
                            updateEventConfigAsCurrentTime(context, LAST_SYNC_TIME);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    LogUtil.i(TAG, "Request time has not arrived, don't request.");
                }
            }
        }.start();
    }

    /**
     * send the client information to server and get the synchronize configure from service.
     *
     * @param cid KSO Product Id
     * @param subCID KS Company Id
     * @param channel app's publication channel
     * @param version app's version
     *
     * @return get synchronize result
     */
    public static JSONObject syncWithServer(int cid, String subCID, String channel, String version) {
        JSONObject postObj = new JSONObject();
        try {
            postObj.put(CID, cid);
            postObj.put(SUB_CID, subCID == null ? "" : subCID);
            postObj.put(CHANNEL, channel == null ? "" : channel);
            postObj.put(APP_VERSION, version == null ? "" : version);
            LogUtil.i(TAG, "Send to sync server parameter is: " + postObj.toString());

        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        try {
            // A system property can override the endpoint.
            String syncUrl = System.getProperty("cn.norvavio.note.server.stat.event", "https://event.example/list");
            HttpClient client = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(syncUrl);

            StringEntity s = new StringEntity(postObj.toString());
            httpPost.setEntity(s);
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");

            HttpResponse response = client.execute(httpPost);
            int status = response.getStatusLine().getStatusCode();
            String returnString;

            // Any non-200 status, I/O error or body that is not JSON gives null.
            if(status == 200) {
                returnString = EntityUtils.toString(response.getEntity(), "UTF-8");
                JSONObject res = null;
                res = new JSONObject(returnString);
                return res;
            } else {
                LogUtil.e(TAG, "send http post failed, status code: " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    static void updateAllEventsFrequency(JSONObject data, Context context) throws JSONException {
        // Only "user_app_info" is read. Its value in hours is stored under "appInfoFrequency".
        if (data.has("user_app_info")) {
            int frequency = data.getInt("user_app_info");
            updateFrequencyByEventName(frequency, context, "appInfoFrequency");
        }
    }

    /**
     * update local shared preference with current time.
     *
     */
    public static void updateEventConfigAsCurrentTime(Context context, String updateKey) {
        SharedPreferences.Editor editor = getEventConfigSharedPreferences(context).edit();
        editor.putLong(updateKey, System.currentTimeMillis());
        editor.commit();
    }

    /**
     * update the frequency with local info.
     *
     * @param frequency frequency in hours which returned from server
     */
    private static void updateFrequencyByEventName(int frequency, Context context, String frequencyKey) {
        // The int is widened to long before the multiplication. For example, 6 hours gives
        // 21,600,000 ms, with no int overflow.
        long frequencyMS = frequency * HOUR;
        long localFrequency = getLocalConfigInfo(context, frequencyKey);
        // The preference is written only when the value differs from the stored one.
        if (localFrequency != frequencyMS) {
            LogUtil.i(TAG, frequencyKey + " frequency changed from " + localFrequency + " to " + frequencyMS);
            updateLocalFrequency(context, frequencyKey, frequencyMS);
        } else {
            LogUtil.i(TAG, frequencyKey + " frequency does not change.");

        }

    }

    /**
     * update frequency of the local configure.
     *
     * @param frequencyMS new frequency that will save to local preference
     */
    private static void updateLocalFrequency(Context context, String key, long frequencyMS) {
        SharedPreferences.Editor editor = getEventConfigSharedPreferences(context).edit();
        editor.putLong(key, frequencyMS);
        editor.commit();
    }
}
