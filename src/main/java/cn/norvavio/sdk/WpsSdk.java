/*
 * Static entry point that configures the note, account, skin and storage clients and logging from
 * an SdkConfig. It also exposes the app and device identity values to other SDK code. init parses
 * a JSON config and applies it, and applyConfig can be called again to switch servers, which
 * clears the caches. Two lazily filled maps hold per-note AES passwords and per-session user ids,
 * so repeated lookups skip the network.
 */
package cn.norvavio.sdk;

import cn.norvavio.sdk.account.AccountService;
import cn.norvavio.sdk.account.ApiResult;
import cn.norvavio.sdk.account.session.LoginInfo;
import cn.norvavio.sdk.note.ApiResponse;
import cn.norvavio.sdk.note.NoteApi;
import cn.norvavio.sdk.notes.S3Config;
import cn.norvavio.sdk.skin.SkinApi;
import cn.norvavio.sdk.storage.S3DownloadClient;
import cn.norvavio.sdk.storage.S3SkinClient;
import cn.norvavio.sdk.storage.S3UploadClient;
import cn.norvavio.sdk.storage.StorageApi;
import cn.norvavio.util.http.ResponseFailException;
import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.log.LogManager;

import java.util.HashMap;
import java.util.Map;

public final class WpsSdk {

	private static String appVersion;

	private static String appChannel;

	private static String deviceId;

	private static String deviceName;

	private static String deviceType;

	private static String acceptLanguage;

	private static String xPlatform;

	private static String xPlatformLanguage;

    private static boolean debug;

    /**
     * Maps a note id to the AES password from that note's security config; only fetchNoteInfo
     * fills it.
     */
    private static Map<String, String> noteInfoCache = new HashMap<String, String>();

    /**
     * Maps a session id to the userId of that session's login info. Failed lookups are not stored,
     * so they are retried on the next call.
     */
    private static Map<String, String> accountTokenCache = new HashMap<String, String>();

    /**
     * release sdk.
     */
    public static void release() {
        // Only flushes pending log output; configuration and caches stay as they are.
        LogManager.flush();
    }

    public static void applyConfig(SdkConfig config) {
    	LogManager.setLogDir(config.getLogFolder());
        NoteApi.setBaseUrl(config.getNoteServerUrl());
        AccountService.setBaseUrl(config.getAccountServerUrl());
        SkinApi.setBaseUrl(config.getS3RedirectUrl());
        StorageApi.setBaseUrl(config.getS3RedirectUrl());
        appVersion = config.getAppVersion();
        appChannel = config.getAppChannel();
        deviceId = config.getDeviceId();
        deviceName = config.getDeviceName();
        deviceType = config.getDeviceType();
        acceptLanguage = config.getAcceptLanguage();
        xPlatform = config.getXPlatform();
        xPlatformLanguage = config.getXPlatformLanguage();

        debug = config.isDebug();
        LogManager.setDetailed(debug);

        // Cached passwords and user ids came from the previous servers, so they are dropped
        // together with the state of the three S3 clients.
        noteInfoCache.clear();
        accountTokenCache.clear();
        S3DownloadClient.getInstance().reset();
        S3UploadClient.getInstance().reset();
        S3SkinClient.getInstance().reset();
    }

    public static void init(String configStr) throws JSONException {
        SdkConfig config = SdkConfig.fromJson(configStr);
        applyConfig(config);
    }

    public static String getAppVersion() {
        return appVersion;
    }

    /**
     * Returns null when the note's config request is unsuccessful, since nothing is cached in that
     * case. Exceptions from fetchNoteInfo propagate as RuntimeException.
     */
    public static String getNoteInfo(String noteId) {
        if (!noteInfoCache.containsKey(noteId)) {
            fetchNoteInfo(noteId);
        }
        return noteInfoCache.get(noteId);
    }

    public static String getAppChannel() {
        return appChannel;
    }

    public static String getAccountToken(String sessionId) {
        if(!accountTokenCache.containsKey(sessionId)) {
            try {
                ApiResult<LoginInfo> baseResult = AccountService.getSessionInfo(sessionId);
                if (baseResult.isSuccess()) {
                	accountTokenCache.put(sessionId, baseResult.data.userId);
                	return baseResult.data.userId;
                }
            } catch (ResponseFailException e) {
                e.printStackTrace();
            }
        }
        // Reached on a cache hit or after a failed lookup; a failure yields null because the key
        // is absent.
        return accountTokenCache.get(sessionId);

    }

    public static String getDeviceId() {
        return deviceId;
    }


    /**
     * Does nothing if the note is already cached, so calling it ahead of getNoteInfo only
     * prefetches.
     */
    public static void fetchNoteInfo(String noteId) {
        if (!noteInfoCache.containsKey(noteId)) {
            try {
                ApiResponse<S3Config> response = NoteApi.getSecurityConfig(noteId);
                if (!response.isSuccess()) {
                	LogManager.getInstance().logResponseError("", "", response.errorCode, response.errorMsg, null);
                    return;
                }

                noteInfoCache.put(noteId, response.data.getAesPassword());
            } catch (Throwable e) {
                // Any failure, checked or not, reaches the caller as an unchecked RuntimeException
                // wrapping it.
                throw new RuntimeException(e);
            }
        }
    }

	/**
	 * Like the other identity getters, this returns null until applyConfig has run.
	 */
	public static String getDeviceName() {
		return deviceName;
	}

	public static String getDeviceType() {
		return deviceType;
	}

	public static String getAcceptLanguage() {
		return acceptLanguage;
	}

	public static String getXPlatform() {
		return xPlatform;
	}

	public static String getXPlatformLanguage() {
		return xPlatformLanguage;
	}

}
