/*
 * Holds the settings that WpsSdk.applyConfig pushes into the SDK: server base URLs, the log
 * folder, the debug flag, and the app and device identity values. fromJson builds one from a JSON
 * string by copying each key into its field through the setters. Other code can also fill an
 * instance by hand with the setters before passing it on.
 */
package cn.norvavio.sdk;

import cn.norvavio.util.json.JSONException;
import cn.norvavio.util.json.JsonObject;

public class SdkConfig {

	/**
	 * Directory handed to LogManager.setLogDir when the config is applied.
	 */
	private String logFolder;

	/**
	 * Read from the JSON key "isDebug"; when applied it also switches LogManager to detailed
	 * logging.
	 */
	private boolean debug;

	private String noteServerUrl;

	private String accountServerUrl;

	/**
	 * Used as the base URL for both SkinApi and StorageApi.
	 */
	private String s3RedirectUrl;

	private String appVersion;

	private String appChannel;

	private String deviceId;

	private String deviceName;

	private String deviceType;

	private String acceptLanguage;

	private String xPlatform;

	private String xPlatformLanguage;

	/**
	 * Key names are not uniform: the app channel and version come from lowercase "appchannel" and
	 * "appversion", and debug comes from "isDebug". The remaining keys match the field names
	 * exactly. A JSONException from parsing reaches the caller, such as WpsSdk.init.
	 */
	public static SdkConfig fromJson(String json) throws JSONException {
		JsonObject jsonObject = new JsonObject(json);
		SdkConfig config = new SdkConfig();
		config.setLogFolder(jsonObject.optString("logFolder"));
		config.setNoteServerUrl(jsonObject.optString("noteServerUrl"));
		config.setAccountServerUrl(jsonObject.optString("accountServerUrl"));
		config.setAppChannel(jsonObject.optString("appchannel"));
		config.setAppVersion(jsonObject.optString("appversion"));
		config.setDeviceId(jsonObject.optString("deviceId"));
		config.setDeviceName(jsonObject.optString("deviceName"));
		config.setDeviceType(jsonObject.optString("deviceType"));
		config.setAcceptLanguage(jsonObject.optString("acceptLanguage"));
		config.setXPlatform(jsonObject.optString("xPlatform"));
		config.setXPlatformLanguage(jsonObject.optString("xPlatformLanguage"));
		config.setDebug(jsonObject.optBoolean("isDebug"));
		config.setS3RedirectUrl(jsonObject.optString("s3RedirectUrl"));
		return config;
	}

	public String getLogFolder() {
		return logFolder;
	}

	public void setLogFolder(String logFolder) {
		this.logFolder = logFolder;
	}

	/**
	 * The parameter name follows the JSON key "isDebug", and the matching getter is isDebug().
	 */
	public void setDebug(boolean isDebug) {
		this.debug = isDebug;
	}

	public String getNoteServerUrl() {
		return noteServerUrl;
	}

	public void setNoteServerUrl(String noteServerUrl) {
		this.noteServerUrl = noteServerUrl;
	}

	public String getAccountServerUrl() {
		return accountServerUrl;
	}

	public void setAccountServerUrl(String accountServerUrl) {
		this.accountServerUrl = accountServerUrl;
	}


	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getAppChannel() {
		return appChannel;
	}

	public void setAppChannel(String appChannel) {
		this.appChannel = appChannel;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getAcceptLanguage() {
		return acceptLanguage;
	}

	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}

	public String getXPlatform() {
		return xPlatform;
	}

	public void setXPlatform(String xPlatform) {
		this.xPlatform = xPlatform;
	}

	public String getXPlatformLanguage() {
		return xPlatformLanguage;
	}

	public void setXPlatformLanguage(String xPlatformLanguage) {
		this.xPlatformLanguage = xPlatformLanguage;
	}

	public void setS3RedirectUrl(String s3RedirectUrl) {
		this.s3RedirectUrl = s3RedirectUrl;
	}

	public boolean isDebug() {
		return debug;
	}

	public String getS3RedirectUrl() {
		return s3RedirectUrl;
	}
}
