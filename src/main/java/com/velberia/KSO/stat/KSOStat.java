/*
 * Static entry point of an Android usage-statistics library that stores events in a local database
 * and uploads them on a schedule. KSOStatInit must run first. It saves the application context,
 * opens the shared StatisticsDatabaseHelper, installs a KSUncaughtExceptionHandler built around
 * the previous default handler, moves saved crash files into the database on a background thread,
 * and registers activity lifecycle callbacks. KSOStatUploaderInit then records the ids and uuid
 * settings in public static fields, syncs event configuration, starts a base-data upload thread
 * with retries, and schedules a repeating upload timer. Event methods check their input, and
 * several of them queue database writes on a single-thread executor.
 */
package com.velberia.KSO.stat;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.velberia.KSO.stat.CustomEvent.ClientDefinedCustomEvent;
import com.velberia.KSO.stat.CustomEvent.CustomFieldsCallback;
import com.velberia.KSO.stat.Events.KSODataUtil;
import com.velberia.KSO.stat.Events.UserClickEventInfo;
import com.velberia.KSO.stat.Utils.AppDeviceInfo;
import com.velberia.KSO.stat.Utils.EncryptUtils;
import com.velberia.KSO.stat.Utils.EventFrequencySyncUtil;
import com.velberia.KSO.stat.Utils.LogUtil;
import com.velberia.KSO.stat.Utils.Utility;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSOStat {

    public static int sCid;
    public static String sSubCID;
    public static UUID_TYPE sUUIDType;
    public static String sUUID;
    /**
     * Set by init. KSOStatUploaderInit, manualUploadData, getCollectDataFrequency and
     * onEventHappened refuse to run while it is null.
     */
    static Context mContext = null;
    /**
     * Also set by init. Methods that use it without checking mContext, such as setCountEvent and
     * saveAppExitTimeWhenProcessExit, must only be called after KSOStatInit.
     */
    static StatisticsDatabaseHelper mStatisticsDatabaseHelper = null;
    public static String TAG = "KSO_STAT";
    private static final long BASE_DATA_UPLOAD_DELAY_TIME = 10 * 1000;//10秒
    private static List<String> mCompetingProductNameList = null;
    /**
     * One worker thread runs queued database inserts one at a time, in the order they were
     * submitted, off the caller's thread.
     */
    private static ExecutorService mSingleThreadExecutor =  Executors.newSingleThreadExecutor();
    /**
     * Both flags are set only after a successful run, so a call rejected for bad input can be
     * retried. The synchronized init methods read and set them, so concurrent calls initialize
     * only once.
     */
    private static boolean isKSOStatInit = false;
    private static boolean isUploaderInit = false;
    public static List<ClientDefinedCustomEvent> mClientDefinedCustomEventList = null;
    public static CustomFieldsCallback customFieldsCallback = null;

    public static synchronized void KSOStatInit(final Application application) {
        if(!isKSOStatInit) {
            if (application == null) {
                LogUtil.e(TAG, "The input application is null, init fail");
                return;
            }
            KSOStatActivityLifecycleCallbacks kSOStatActivityLifecycleCallbacks = new KSOStatActivityLifecycleCallbacks(application.getApplicationContext());
            init(application, kSOStatActivityLifecycleCallbacks);
            isKSOStatInit = true;
        }
    }

    /**
     * Same as the one-argument form, but passes maxDelayTime to the lifecycle callbacks.
     */
    public static synchronized void KSOStatInit(Application application, long maxDelayTime) {
        if(!isKSOStatInit) {
            if (application == null) {
                LogUtil.e(TAG, "The input application is null, init fail");
                return;
            }
            KSOStatActivityLifecycleCallbacks kSOStatActivityLifecycleCallbacks = new KSOStatActivityLifecycleCallbacks(application.getApplicationContext(), maxDelayTime);
            init(application, kSOStatActivityLifecycleCallbacks);
            isKSOStatInit = true;
        }
    }

    /**
     * Needs KSOStatInit first. Inputs are checked in order: context, then subCID, then the uuid
     * settings. For example, a null uuidType with an empty uuid is rejected, while uuidType
     * ANDROID_ID with a null uuid passes. The debug flag is passed on as the upload flag for both
     * the base-data thread and the timer.
     */
    public static synchronized void KSOStatUploaderInit(boolean debug, int cid, String subCID, String uuid, KSOStat.UUID_TYPE uuidType, String appChannel) {
        if(!isUploaderInit) {
            if(mContext == null) {
                LogUtil.e(TAG, "Not init yet. Throw runtime exception.");
                return;
            }

            if(subCID == null) {
                LogUtil.e(TAG, "Invalidate subCID");
                return;
            }

            if((null == uuidType) && (uuid == null || uuid.isEmpty())) {
                LogUtil.e(TAG, "Please input uuid or uuid type, if you passed in both of them, uuid will be used");
                return;
            }

            AppDeviceInfo appinfo = AppDeviceInfo.getInstance(mContext);
            // The channel is stored before the config sync, which reads it back from appinfo.
            appinfo.setAppChannelName(appChannel);
            sSubCID = subCID;
            sUUIDType = uuidType;
            sUUID  = uuid;
            sCid = cid;
            EventFrequencySyncUtil.syncEventConfig(cid, subCID, appinfo.getAppChannelName(), mContext);
            uploadBaseData(debug);
            initKSODataUploader(debug);
            isUploaderInit = true;
        }
    }

    /**
     * Each crash file is loaded as Properties, stamped with the current app version, inserted, and
     * then deleted. An exception before the delete leaves that file in place and moves on to the
     * next one.
     */
    static void collectUnPushedCrashInfoToDataBase() {
        String[] filenames = KSUncaughtExceptionHandler.getCrashFiles(mContext);
        if(filenames != null) {
            for(String file : filenames) {
                Properties props = new Properties();
                try {
                    InputStream input = mContext.openFileInput(file);
                    props.load(input);
                    MailError mailError = new MailError(props);
                    //update app info
                    mailError.setCrashVersion(AppDeviceInfo.getInstance(mContext).getAppVersionName());
                    mStatisticsDatabaseHelper.insertCrashInfo(mailError);
                    new File(mContext.getFilesDir(), file).delete();
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Makes up to three requests; a null reply, or one whose success is false, moves on to the
     * next attempt. A JSON exception, such as a reply without a success key, ends all remaining
     * attempts because the try encloses the loop.
     */
    public static JSONObject getCollectDataFrequency(int cid, String subID, String appChannel) {
        if(mContext == null) {
            LogUtil.e(TAG, "Not init yet. context is null.");
            return null;
        }

        int retryCnt = 3;
        try {
            String version = AppDeviceInfo.getInstance(mContext).getAppVersionName();
            for(int i = 0; i < retryCnt; i++) {
                JSONObject result = EventFrequencySyncUtil.syncWithServer(cid, subID, appChannel, version);
                if (result == null || !result.getBoolean("success")) {
                    continue;
                }

                JSONObject data = result.getJSONObject("data");
                if (data == null) {
                    LogUtil.e(TAG, "There is no event on the server.");
                    return null;
                }
                return data;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "Request collect frequency fail.");
        return null;
    }

    public static List<String> getCompetingProductNameList() {
        return mCompetingProductNameList;
    }

    /**
     * The context is stored first because the helper and the crash collector both use it.
     * Lifecycle callbacks are registered only after crash handling is in place.
     */
    private static void init(Application application, KSOStatActivityLifecycleCallbacks kSOStatActivityLifecycleCallbacks) {
        mContext = application.getApplicationContext();
        mStatisticsDatabaseHelper = StatisticsDatabaseHelper.getInstance(mContext);

        initCrashDataCollector();

        application.registerActivityLifecycleCallbacks(kSOStatActivityLifecycleCallbacks);
        LogUtil.i(TAG, "Init kso stat success!");
    }

    private static void initCrashDataCollector() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        KSUncaughtExceptionHandler kSUncaughtExceptionHandler = new KSUncaughtExceptionHandler(mContext, handler);

        Thread.setDefaultUncaughtExceptionHandler(kSUncaughtExceptionHandler);
        // Crash files from earlier runs are moved into the database on a separate thread, so the
        // caller does not wait for file and database work.
        new Thread() {
            public void run() {
                collectUnPushedCrashInfoToDataBase();
            };
        }.start();
    }

    private static void initKSODataUploader(final boolean isOKToUpload) {
        LogUtil.i(TAG, "Start init KSODataUploader");
        // The first run comes after the delay KSODataUtil computes, then one every spacingTime.
        // That is 2 * 60 * 1000 = 120,000 ms in manual debug, otherwise 86,400,000 / 3 =
        // 28,800,000 ms.
        final long delayTime = KSODataUtil.getNextUploadDelayTime(mContext);
        final long debugDelayTime = 2 * 60 * 1000; //2分钟
        final long spacingTime = Utility.isManualDebug() ? debugDelayTime : (24 * 60 * 60 * 1000) / 3;//8小时

        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                KSODataUtil.getInstance(mContext).tryToUploadData(isOKToUpload);
            }
        }, delayTime, spacingTime);
        LogUtil.i(TAG, "Init kso data uploader success!");
    }

    /**
     * Drops the event silently when the name is empty or the JSON object has no keys; eventJson
     * must not be null. The timestamp is taken at call time, but the JSON text is produced later
     * on the worker thread, so changes made to eventJson before then are stored.
     */
    public static void insertType3Event(String account, final String eventName, final JSONObject eventJson) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        } else {
            if (eventJson.length() <= 0) {
                return;
            }
        }
        final long timeStamp = System.currentTimeMillis();
        final String nonNullAccount = account != null ? account : "";

        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mStatisticsDatabaseHelper.insertType3Event(eventName, eventJson.toString(), nonNullAccount, timeStamp);
            }
        });
    }

    /**
     * Synchronized so that the generate, encrypt and destroy steps on the shared EncryptUtils key
     * do not interleave between callers. Each value is encrypted while its key stays plain. The
     * object also carries is_encrypted, encryption_version and encryption_key. An empty name or an
     * empty map returns before any key is made.
     */
    public static synchronized void insertType3EventWithEncryption(String account, String eventName, Map<String, String> info) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        } else if (info.size() == 0) {
            return;
        }

        try {
            EncryptUtils.generateKey();
            String key = EncryptUtils.getKey();
            String encryptionVersion = EncryptUtils.getEncryptionVersion();

            JSONObject registerInfo = new JSONObject();
            registerInfo.put("is_encrypted", 1);
            registerInfo.put("encryption_version", encryptionVersion);
            registerInfo.put("encryption_key", key);
            for (Map.Entry<String, String> entry : info.entrySet()) {
                String encryptedvalue = EncryptUtils.encrypt(entry.getValue());
                registerInfo.put(entry.getKey(), encryptedvalue);
            }
            insertType3Event(account, eventName, registerInfo);
            EncryptUtils.destroyKey();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Repeats the checks in KSOStatUploaderInit but returns false on a bad input. It ignores
     * isUploaderInit, overwrites the same static id fields, and returns whatever startUploadData
     * reports.
     */
    public static boolean manualUploadData(int cid, String subID, String uuid, KSOStat.UUID_TYPE uuidType, String appChannel) {
        if(mContext == null) {
            LogUtil.e(TAG, "Not init yet. context is null.");
            return false;
        }

        if(subID == null) {
            LogUtil.e(TAG, "Invalidate subCID");
            return false;
        }

        if((null == uuidType) && (uuid == null || uuid.isEmpty())) {
            LogUtil.e(TAG, "Please input uuid or uuid type, if you passed in both of them, uuid will be used");
            return false;
        }

        AppDeviceInfo appinfo = AppDeviceInfo.getInstance(mContext);
        appinfo.setAppChannelName(appChannel);
        sSubCID = subID;
        sUUIDType = uuidType;
        sUUID  = uuid;
        sCid = cid;

        KSODataUtil ksoDataUtil = KSODataUtil.getInstance(mContext);
        EventFrequencySyncUtil.syncEventConfig(cid, subID, appinfo.getAppChannelName(), mContext);
        return ksoDataUtil.startUploadData();
    }

    /**
     * pageID is not checked, so it may be null. The event object is built on the caller's thread
     * and only the insert is queued.
     */
    public static void onEventHappened(final String eventID, final String pageID) {
        if(mContext == null) {
            LogUtil.e(TAG, "Not init yet. Throw runtime exception.");
            return;
        }

        if(eventID == null || eventID.isEmpty()) {
            LogUtil.e(TAG, "Invalidate eventID");
            return;
        }

        final UserClickEventInfo eventInfo = new UserClickEventInfo(pageID, eventID);
        mSingleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                mStatisticsDatabaseHelper.insertUserClickEvent(eventInfo);
            }
        });
    }

    public static void registerCustomFieldCallback(CustomFieldsCallback callback) {
        customFieldsCallback = callback;
    }

    /**
     * Requires init. Closes the usage record whose id the lifecycle callbacks hold, using the
     * current time, then calls updateAllStatusAsDone.
     */
    public static void saveAppExitTimeWhenProcessExit() {

        long uid = KSOStatActivityLifecycleCallbacks.getUsageHistoryId();

        mStatisticsDatabaseHelper.updateUsageHistoryEndTime(uid,System.currentTimeMillis());
        mStatisticsDatabaseHelper.updateAllStatusAsDone();
    }

    public static void setCompetingProductNameList(List<String> list) {
        mCompetingProductNameList = list;
    }

    /**
     * Ignores an empty first category or a count of zero or less, and stores a null second
     * category as an empty string. Unlike insertType3Event and onEventHappened, this writes on the
     * caller's thread.
     */
    public static void setCountEvent(String firstCategory, int count, String secondCategory) {
        if(TextUtils.isEmpty(firstCategory)) {
            return;
        }

        if(count <= 0) {
            return;
        }

        secondCategory = (secondCategory == null ? "" : secondCategory);
        mStatisticsDatabaseHelper.insertCountEvent(firstCategory, count, secondCategory);
    }

    /**
     * Null is ignored. The list is created on first use, keeps duplicates, and nothing here
     * synchronizes access to it.
     */
    public static void setCustomEventCallback(ClientDefinedCustomEvent customEvent) {
        if (customEvent == null) {
            return;
        }
        if (mClientDefinedCustomEventList == null) {
            mClientDefinedCustomEventList = new ArrayList<>();
        }
        mClientDefinedCustomEventList.add(customEvent);
    }

    public static void setLoggable(boolean isLoggable) {
        LogUtil.setLoggable(isLoggable);
    }

    /**
     * In org.json, put with a null value removes the key. So if registerId and allTopic are both
     * null, the object is empty and insertType3Event drops it. A failing put is logged, and
     * whatever was added is still submitted.
     */
    public static void setMiPushRegisterInfo(String account, String registerId, JSONArray allTopic) {
        JSONObject registerInfo = new JSONObject();
        try {
            registerInfo.put("registerId", registerId);
            registerInfo.put("allTopic", allTopic);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        insertType3Event(account, "MiPushRegisterInfo", registerInfo);
    }

    /**
     * Runs only when KSODataUtil.isUploadBaseData returns true, on its own thread with up to three
     * attempts. Each failure is followed by a 10 second sleep; an interrupt is logged and the next
     * attempt starts at once.
     */
    private static void uploadBaseData(final boolean isOKToUpload) {
        if(KSODataUtil.isUploadBaseData(mContext)) {
            new Thread() {
                @Override
                public void run() {
                    KSODataUtil ksoDataUtil = KSODataUtil.getInstance(mContext);
                    boolean result = false;
                    int reTryCnt = 3;
                    for(int i = 0; i < reTryCnt; i++) {
                        LogUtil.i(TAG, "Start to upload base data...");
                        result = ksoDataUtil.tryToUploadData(isOKToUpload);
                        if(result) {
                            LogUtil.i(TAG, "Upload base data success, stop try");
                            break;
                        }
                        LogUtil.e(TAG, "Upload base data failed, wait for 10s");
                        try {
                            sleep(BASE_DATA_UPLOAD_DELAY_TIME);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }.start();
        }
    }

    /**
     * Source for the uuid. KSOStatUploaderInit and manualUploadData accept a null type only when a
     * non-empty uuid is given.
     */
    public static enum UUID_TYPE {
        ANDROID_ID,
        MAC_ADDRESS
    }

}
