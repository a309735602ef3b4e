/*
 * Holds SDK settings that NoteRequests.configure serialises with GsonUtils.toJson and hands to
 * WpsSdk.init. Values go in only through the setters. There are no getters, so the object is read
 * back solely through serialisation.
 */
package cn.norvavio.note.noteservice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings serialised to JSON for the SDK. The SerializedName keys are the ones SdkConfig.fromJson
 * reads, so they must match its spelling.
 */
public class AppConfig {
    @SerializedName("appchannel")
    @Expose
    private String appChannel;
    @SerializedName("appversion")
    @Expose
    private String appVersion;
    @SerializedName("accountServerUrl")
    @Expose
    private String accountServerUrl;
    @SerializedName("acceptLanguage")
    @Expose
    private String acceptLanguage;
    @SerializedName("deviceId")
    @Expose
    private String deviceId;
    @SerializedName("deviceName")
    @Expose
    private String deviceName;
    @SerializedName("deviceType")
    @Expose
    private String deviceType;
    @SerializedName("noteServerUrl")
    @Expose
    private String noteServerUrl;
    @SerializedName("s3RedirectUrl")
    @Expose
    private String s3RedirectUrl;
    @SerializedName("xPlatform")
    @Expose
    private String xPlatform;
    @SerializedName("xPlatformLanguage")
    @Expose
    private String xPlatformLanguage;
    @SerializedName("logFolder")
    @Expose
    private String logFolder;
    /**
     * The Java name is debug but the JSON key is isDebug. As a primitive boolean, it is written as
     * false when setDebug is never called.
     */
    @SerializedName("isDebug")
    @Expose
    private boolean debug;

    /**
     * The setters only assign and do no validation, so an empty or null path or URL passes
     * straight through into the JSON.
     */
    public void setLogFolder(String logFolder) {
        this.logFolder = logFolder;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setNoteServerUrl(String noteServerUrl) {
        this.noteServerUrl = noteServerUrl;
    }

    public void setAccountServerUrl(String accountServerUrl) {
        this.accountServerUrl = accountServerUrl;
    }

    public void setS3RedirectUrl(String s3RedirectUrl) {
        this.s3RedirectUrl = s3RedirectUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAcceptLanguage(String acceptLanguage) {
        this.acceptLanguage = acceptLanguage;
    }

    public void setXPlatform(String xPlatform) {
        this.xPlatform = xPlatform;
    }

    public void setXPlatformLanguage(String xPlatformLanguage) {
        this.xPlatformLanguage = xPlatformLanguage;
    }
}
