/*
 * Holds one crash read back from a saved Properties file, with an MD5 of the trimmed trace as a
 * key for matching repeated crashes. getContentValues turns it into a database row in the ORIGINAL
 * upload status. getMailCrashInfo builds a JSON array with one object per crash version, each
 * mapping that version to the crash array the database helper returns for it.
 */
package com.velberia.KSO.stat;

import android.content.ContentValues;
import android.content.Context;

import com.velberia.KSO.stat.Utils.DESUtil;
import com.velberia.KSO.stat.tables.Table;

import java.util.List;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailError {

	private String mCrashTrace;
	private long mCrashTime;
	private String mCrashVersion;
	private String mMD5;

	public MailError(Properties prop) {
		// Both stackTrace and crashTime must be present, as KSUncaughtExceptionHandler writes
		// them; a missing key gives null and trim fails.
		mCrashTrace = prop.getProperty("stackTrace").trim();
		mCrashTime = Long.valueOf(prop.getProperty("crashTime").trim());
		mMD5 = DESUtil.getStringMD5String(mCrashTrace);
	}

	/**
	 * 获取crash的详细信息
	 */
	public static JSONArray getMailCrashInfo(Context context) {
		JSONArray crashInfoPerVersion = new JSONArray();
		// A null context or helper yields an empty array rather than null.
		if (context != null) {
			StatisticsDatabaseHelper dbHelper = StatisticsDatabaseHelper
					.getInstance(context);
			if (dbHelper != null) {
				// 获取所有的version
				List<String> crashVersions = dbHelper.getDistinctCrashVersion();
				if (crashVersions != null) {
					// 按照版本获取JSONArray
					for (String version : crashVersions) {
						JSONArray repeatErrorCountJsonArray = dbHelper
								.getCrashInfoByVersion(version);
						// Versions with no rows are left out; for example, the result is
						// [{"1.0":[...]}, {"1.1":[...]}].
						if (repeatErrorCountJsonArray != null
								&& repeatErrorCountJsonArray.length() > 0) {
							JSONObject version_crashs = new JSONObject();
							try {
								version_crashs.put(version,
										repeatErrorCountJsonArray);
								crashInfoPerVersion.put(version_crashs);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}

			}
		}

		return crashInfoPerVersion;
	}

	public ContentValues getContentValues() {
		ContentValues value = new ContentValues();
		value.put("stackTrace", mCrashTrace);
		value.put("crashTime", mCrashTime);
		// Null unless setCrashVersion was called before this.
		value.put("crashVersion", mCrashVersion);
		value.put("md5", mMD5);
		value.put("uploadStatus",
				String.valueOf(Table.uploadStatus.ORIGINAL));
		return value;
	}


	public String getMD5() {
		return this.mMD5;
	}

	public void setCrashVersion(String crashVersion) {
		mCrashVersion = crashVersion;
	}
}
