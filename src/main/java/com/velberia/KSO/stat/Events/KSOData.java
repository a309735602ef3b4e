/*
 * Collects app and device details plus per-upload values into one record and serializes it as the
 * JSON body of a statistics upload. The constructor fills the stable fields once from
 * AppDeviceInfo and the KSOStat static settings, and callers attach events, crash stacks and usage
 * history through the setters. setUploadInfo must run before toString so that the IP, network
 * type, upload time and sign describe the moment of sending. toString writes every field under
 * short fixed keys and returns an empty string if building the JSON fails.
 */
package com.velberia.KSO.stat.Events;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.velberia.KSO.stat.KSOStat;
import com.velberia.KSO.stat.Utils.AppDeviceInfo;
import com.velberia.KSO.stat.Utils.DESUtil;
import com.velberia.KSO.stat.Utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KSOData
{
	private Context mContext = null;
	
	/**
	 * Sent under "protocol" on every upload and fixed at 5 for this payload layout.
	 */
	private final Integer	mProtocolVersion	= 5;
	
	private String	mClientIP		= "";
	private String	mSign			= "";
	private String	mResolution		= "";
	/**
	 * Stays 0 until setUploadInfo stamps the current time, and that time also feeds the sign.
	 */
	private Long	mUploadTime		= (long) 0;

	private String	mAndroidSystemVersion	= "";
	private String	mChannel				= "";
	private String	mNetworkType			= "";
	private String	mClientModel			= "";
	private String	mClientAPPVersion		= "";
	private String	mUUID					= "";
	/**
	 * -1 means no client ID has been set yet; the constructor overwrites it from KSOStat.sCid.
	 */
	private Integer	mClientID				= -1;

	private JSONArray		mCrashStackInfoList	= new JSONArray();
	private List<KSOHistory>	mUsageHistory		= new ArrayList<KSOHistory>();
	private JSONArray		mEvents				= new JSONArray();
	private String				mDeviceId			= "";
	private String				mIMEI				= "";
	private String				mMacAddress			= "";
	private String				mGuid				= "";
	private String				mPackageName		= "";
	
	private JSONArray competingProducts = new JSONArray();
	private String subCid = "";
	private String mTimeZone = "";
	/**
	 * Written under key "b" as whatever int the caller last passed to setUploadInfo, starting at
	 * 0.
	 */
	private int isBackgroundEventsOnly = 0;
	private JSONObject mCustomFields = new JSONObject();

	// ----------------------------  Key string use for data encapsulating ------------------------
	private final String mProtocolVersionKey = "protocol";
	private final String mClientIPKey = "userip";
	private final String mSignKey = "sign";
	private final String mResolutionKey = "g";
	private final String mUploadTimeKey = "time";
	private final String mAndroidSystemVersionKey = "s";
	private final String mChannelKey = "p";
	private final String mNetworkTypeKey = "n";
	private final String mClientModelKey = "m";
	private final String mClientAPPVersionKey = "ver";
	private final String mUUIDKey = "uuid";
	private final String mGUIDKey = "guid";
	private final String mClientIDKey = "cid";
	private final String mErrorStackInfoListKey = "error";
	private final String mEventsKey = "events";
	private final String mUsageHistoryKey = "history";
	private final String mTimeZoneKey = "tz";
	private final String mSubCidKey = "sub_cid";
	private final String mIsBackgroundEventsOnlyKey = "b";
	private final String mDeviceIdKey = "device";
	private final String mIMEIKey = "imei";
	private final String mMacAddressKey = "mac";
	private final String mVideoKey = "video";
	private final String mCPUKey = "cpu";
	private final String mBoardKey = "board";
	private final String mMemoryKey = "memory";
	private final String mDiskKey = "disk";
	private final String mPackageNameKey = "package_name";
	private final String mCompetingProductsKey = "c";
	private final String mRemainTimeKey = "d";
	private final String mCustomFieldsKey = "custom_fields";
	private final String mCustomFieldsAndroidIdKey = "android_id";
	private final String mCustomFieldsBrandKey = "brand";
	private final String mCustomFieldsLanguageKey = "language";
	/**
	 * Appended after the UUID, client ID and upload time before hashing, so the receiver can
	 * rebuild the sign from the same fields.
	 */
	private final String mSingPostfixStr = "SIGN_POSTFIX_PLACEHOLDER";
	private final String mCustomFieldsIMEI = "source_imei";
	private final String mCustomFieldsIMSI = "source_imsi";
	//--------------------------------------------------------------------------------------------------
	
	/* Constructor */
	public KSOData(Context context){
		// Fails at once, because every lookup below needs a context.
		if (context == null)
			throw new RuntimeException("Init KSO data failed, the input context is null");
		
		// Keeps the application context rather than the caller's, so this record does not hold on
		// to an activity.
		this.mContext = context.getApplicationContext();
		
		AppDeviceInfo devInfo = AppDeviceInfo.getInstance(this.mContext);
		if (devInfo != null)
		{
			this.setChannel(devInfo.getAppChannelName());
			this.setClientAPPVersion(devInfo.getAppVersionName());
			this.setClientModel(devInfo.getDeviceModel());
			this.setAndroidSystemVersion(Integer.toString(devInfo.getAndroidSdkVersion()));
			// A UUID set on KSOStat takes priority, and only an empty one falls back to the one
			// AppDeviceInfo derives for the configured sUUIDType.
			String uuid = KSOStat.sUUID;
			if (TextUtils.isEmpty(uuid))
			{
				LogUtil.i(KSOStat.TAG, "Input an empty string as UUID.");
				uuid = devInfo.getUUIDByType(KSOStat.sUUIDType);
			}
			else
			{
				LogUtil.i(KSOStat.TAG, "Use input string as UUID for data uploading.");
			}
			this.setUUID(uuid);
			
			// Device ID, IMEI and MAC are hashed before they are stored, while an empty value
			// stays "" instead of being hashed, so a missing identifier is sent as an empty
			// string.
			String deviceId = TextUtils.isEmpty(devInfo.getDeviceID()) ? 
					"" : DESUtil.getStringMD5String(devInfo.getDeviceID());
			String imei = TextUtils.isEmpty(devInfo.getDeviceIMEI()) ? 
					"" : DESUtil.getStringMD5String(devInfo.getDeviceIMEI());
			String macAddr = TextUtils.isEmpty(devInfo.getMacAddress()) ? 
					"" : DESUtil.getStringMD5String(devInfo.getMacAddress());
			// The GUID is built from the hashed identifiers, not from the raw ones.
			String guid = devInfo.getGUID(macAddr, deviceId, imei);
			
			this.setDeviceId(deviceId);
			this.setIMEI(imei);
			this.setMacAddress(macAddr);
			this.setGUID(guid);
			this.setResolution(devInfo.getDevicePixel());
			
			// Update a series of information
			this.setPackageName(devInfo.getAppPackageName());
			this.setSubCid(devInfo.getAppProductName());
			// This is the only place the constructor fills custom fields, so they are captured
			// once per instance.
			this.setCustomFields(devInfo);
		}
		else
		{
			LogUtil.e(LogUtil.getLogTag(), "Get device info instance failed");
		}
		
		// Set outside the devInfo check, so the client ID is present even when device info is
		// unavailable.
		this.setClientID(KSOStat.sCid);
	
		// Update current time-zone
		this.setTimeZone(TimeZone.getDefault().getID());
	}
	
	/* Public methods */
	public JSONArray getCompetingProducts() {
		return this.competingProducts;
	}

	public Integer getClientID()
	{
		return this.mClientID;
	}

	public int getIsBackgroundEventsOnly()
	{
		return this.isBackgroundEventsOnly;
	}
	
	public String getUUID(){
		return this.mUUID;
	}
	
	public Long getUploadTime(){
		return this.mUploadTime;
	}
	
	public void setAndroidSystemVersion(String androidSystemVersion) {
		this.mAndroidSystemVersion = androidSystemVersion;
	}

	public void setChannel(String channel) {
		this.mChannel = channel;
	}

	public void setClientAPPVersion(String clientAPPVersion) {
		this.mClientAPPVersion = clientAPPVersion;
	}

	public void setClientID(int clientId) {
		this.mClientID = clientId;
	}

	public void setClientIP(String clientIp) {
		this.mClientIP = (clientIp == null || clientIp.isEmpty()) ? "127.0.0.1" : clientIp;
	}

	public void setClientModel(String clientModel) {
		this.mClientModel = clientModel;
	}

	public void setCompetingProducts(Context context) {
		List<String> packageNameList = KSOStat.getCompetingProductNameList();
		// A null list skips the scan and leaves the previous array in place.
		if (packageNameList != null) {
			PackageManager pManager;
			try {
				// The array is reset before scanning so that repeated uploads do not pile up old
				// entries; if the scan throws partway, it keeps the matches found so far.
				competingProducts = new JSONArray();
				pManager = context.getPackageManager();
				List<PackageInfo> packageList = pManager.getInstalledPackages(0);
				for (PackageInfo packageInfo : packageList) {
					// Only packages that are both installed and on the KSOStat list are reported.
					if (packageNameList.contains(packageInfo.packageName)) {
						competingProducts.put(packageInfo.packageName);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void setCustomFields(AppDeviceInfo deviceInfo) {
		// A callback map replaces the current object; without a callback, the entries below go
		// into the existing object, which starts empty.
		if (KSOStat.customFieldsCallback != null)
		{
			Map fieldsMap = KSOStat.customFieldsCallback.getCustomFields();
			mCustomFields = new JSONObject(fieldsMap);
		}
		if (mCustomFields != null)
		{
			try {
				// These keys overwrite any same-named keys from the callback map, and unlike the
				// top-level device and imei fields, their values are stored unhashed.
				mCustomFields.put("sdk_version", "1.6.9");
				mCustomFields.put(mCustomFieldsAndroidIdKey, deviceInfo.getDeviceID());
				mCustomFields.put(mCustomFieldsBrandKey, deviceInfo.getDeviceBrand());
				mCustomFields.put(mCustomFieldsLanguageKey, deviceInfo.getDeviceSystemLanguage());
				mCustomFields.put(mCustomFieldsIMEI, deviceInfo.getDeviceIMEI());
				mCustomFields.put(mCustomFieldsIMSI, deviceInfo.getDeviceIMSI());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public void setDeviceId(String dId) {
		this.mDeviceId = dId;
	}

	public void setErrorStackInfoList(JSONArray crashStack) {
		this.mCrashStackInfoList = crashStack;
	}
	
	public void setEvents(JSONArray events) {
		this.mEvents = events;
	}

	public void setGUID(String guid) {
		this.mGuid = guid;
	}

	public void setIMEI(String IMEI) {
		this.mIMEI = IMEI;
	}

	/**
	 * 是否为后台事件
	 */
	public void setIsBackgroundEventsOnly (int isBackgroundEventsOnly) {
		this.isBackgroundEventsOnly = isBackgroundEventsOnly;
	}

	public void setMacAddress(String macAddr) {
		this.mMacAddress = macAddr;
	}

	public void setNetworkType(String networkType) {
		this.mNetworkType = networkType;
	}

	public void setPackageName(String packageName) {
		this.mPackageName = packageName;
	}

	public void setResolution(String devicePixel) {
		this.mResolution = devicePixel;
	}

	public void setSign(String sign) {
		this.mSign = sign;
	}

	public void setSubCid(String subCid) {
		this.subCid = subCid;
	}

	public void setTimeZone(String timezone) {
		this.mTimeZone = timezone;
	}

	public void setUUID(String uuid){
		this.mUUID = uuid;
	}

	/**
	 * Call this right before serializing, because it refreshes the competing products, the
	 * background flag, the IP and the network type. The upload time is stamped before the sign is
	 * computed, so the hash covers the new time.
	 */
	public void setUploadInfo (Context context, int isBackgroundEventsOnly) {
		setCompetingProducts(context);
		setIsBackgroundEventsOnly(isBackgroundEventsOnly);
		AppDeviceInfo devInfo = AppDeviceInfo.getInstance(context);
		if (devInfo != null) {
			this.setClientIP(devInfo.getDeviceIpAddress());
			this.setNetworkType(devInfo.getNetType());
		} else {
			LogUtil.e(LogUtil.getLogTag(),
					"Get device info instance failed");
		}
		this.setUploadTime(System.currentTimeMillis());
		// The parts are joined with no separators: UUID "u1", client ID 7 and time 1000 give
		// "u171000" followed by the postfix, which is then hashed.
		final String MD5SIGN = DESUtil.getStringMD5String(getUUID()
				+ getClientID() + getUploadTime() + mSingPostfixStr);
		this.setSign(MD5SIGN);
	}
	
	public void setUploadTime(Long uploadTime){
		this.mUploadTime = uploadTime;
	}
	
	public void setUsageHistory(List<KSOHistory> history) {
		this.mUsageHistory = history;
	}
	
	@Override
	public String toString(){
		JSONObject objData = new JSONObject();
		JSONArray historyData = new JSONArray();
		String result = "";
		
		try {
			objData.put(this.mProtocolVersionKey, this.mProtocolVersion);
			objData.put(this.mClientIPKey, this.mClientIP);
			objData.put(this.mSignKey, this.mSign);
			objData.put(this.mResolutionKey, this.mResolution);
			objData.put(this.mUploadTimeKey, this.mUploadTime);
			
			objData.put(this.mAndroidSystemVersionKey, this.mAndroidSystemVersion);
			objData.put(this.mChannelKey, this.mChannel);
			objData.put(this.mNetworkTypeKey, this.mNetworkType);
			objData.put(this.mClientModelKey, this.mClientModel);
			objData.put(this.mClientAPPVersionKey, this.mClientAPPVersion);
			objData.put(this.mUUIDKey, this.mUUID);
			objData.put(this.mGUIDKey, this.mGuid);
			objData.put(this.mClientIDKey, this.getClientID());
			objData.put(this.mErrorStackInfoListKey, this.mCrashStackInfoList);
			
			objData.put(this.mTimeZoneKey, this.mTimeZone);
			objData.put(this.mSubCidKey, this.subCid);
			objData.put(this.mIsBackgroundEventsOnlyKey, this.getIsBackgroundEventsOnly());
			objData.put(this.mDeviceIdKey, this.mDeviceId);
			objData.put(this.mIMEIKey, this.mIMEI);
			objData.put(this.mMacAddressKey, this.mMacAddress);
			// One shared empty object fills all five hardware keys, so each of them is sent as {}.
			JSONObject objTemp = new JSONObject();
			objData.put(this.mVideoKey, objTemp);
			objData.put(this.mCPUKey, objTemp);
			objData.put(this.mBoardKey, objTemp);
			objData.put(this.mMemoryKey, objTemp);
			objData.put(this.mDiskKey, objTemp);
			objData.put(this.mCompetingProductsKey, getCompetingProducts());
			// The remaining-time field is always sent as 0.
			objData.put(this.mRemainTimeKey, 0);
			objData.put(this.mCustomFieldsKey, this.mCustomFields);
			objData.put(this.mPackageNameKey, this.mPackageName);
			
			// When events are null the key is left out entirely rather than sent as null.
			if (this.mEvents != null)
				objData.put(this.mEventsKey, this.mEvents);
			
			// History entries whose getJsonObject returns null are skipped, and an empty list
			// still sends "history" as [].
			if (this.mUsageHistory != null){
				for (KSOHistory eachHistory: this.mUsageHistory){
					JSONObject eachHistoryObj = eachHistory.getJsonObject();
					if (eachHistoryObj != null)
						historyData.put(eachHistoryObj);
				}
				
				objData.put(this.mUsageHistoryKey, historyData);
			}
			
			result = objData.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Stays "" when a JSONException interrupts building.
		return result;
	}
}
