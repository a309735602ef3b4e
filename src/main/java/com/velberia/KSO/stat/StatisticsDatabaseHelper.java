/*
 * Stores app statistics in an on-device SQLite database of five tables: click events, crash
 * reports, usage sessions, count events and Type3 events. Insert methods add rows with
 * uploadStatus ORIGINAL. The read methods that take filters first flip matching rows to STRUCTURED
 * and then return only STRUCTURED rows. updateAllStructuredDataAsUploaded moves STRUCTURED to
 * UPLOADED, deleteTable() purges UPLOADED rows, and updateAllNotUploadStatusAsNotOriginal rolls
 * anything not yet uploaded back to ORIGINAL. All access goes through one singleton and a shared
 * static database handle refreshed by checkWritableDatabase, so getInstance must succeed with a
 * non-null context before any other call.
 */
package com.velberia.KSO.stat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velberia.KSO.stat.Events.KSOHistory;
import com.velberia.KSO.stat.Events.UserClickEventInfo;
import com.velberia.KSO.stat.Utils.DESUtil;
import com.velberia.KSO.stat.Utils.LogUtil;
import com.velberia.KSO.stat.tables.Table;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Double-checked creation of the singleton. A null context only logs and returns null, leaving
	 * mInstance unset, so a later call that passes a real context can still create the instance.
	 */
	public static StatisticsDatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			synchronized (StatisticsDatabaseHelper.class) {
				if (mInstance == null) {
					if (context == null) {
						LogUtil.e(TAG, "Init StatisticsDatabaseHelper failed because of null context.");
					}
					else {
						mInstance = new StatisticsDatabaseHelper(context);
					}
				}
			}
		}
		return mInstance;
	}

	/**
	 * Static so onUpgrade can call it on the database being upgraded, before any handle is cached.
	 */
	public static boolean isColumnExist(SQLiteDatabase dataBase, String tableName, String columnName) {
		boolean result = false;
		Cursor cursor = null;
		try {
			// 只取列信息，不取数据行
			cursor = dataBase.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
			// Cursor.getColumnIndex returns -1 for an unknown column. Any exception, such as a
			// missing table, leaves result false.
			result = null != cursor && -1 != cursor.getColumnIndex(columnName);
		} catch (Exception e) {
			LogUtil.e(TAG, "checkColumnExists1..." + e.getMessage());
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Purges UPLOADED rows from each of the five tables in turn. Each delete catches a full-disk
	 * failure on its own, so one table failing does not stop the rest. Calling the private
	 * synchronized overload while already holding the lock is fine because Java monitors are
	 * reentrant.
	 */
	public synchronized void deleteTable() {
		deleteTable(COLUMN_EVENT_TABLE, "uploadStatus" + EQUAL, new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });
		deleteTable(COLUMN_CRASH_INFO_TABLE, "uploadStatus" + EQUAL, new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });
		deleteTable(COLUMN_USAGE_HISTORY_TABLE, "uploadStatus" + EQUAL, new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });
		deleteTable(COLUMN_COUNT_EVENT_TABLE, "uploadStatus" + EQUAL, new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });
		deleteTable(COLUMN_TYPE3_EVENT_TABLE, "uploadStatus" + EQUAL, new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });
	}

	/**
	 * Returns null when no writable database is available, and an empty array when nothing
	 * matches. Each element is a one-key object mapping crashTime to stackTrace; two rows give
	 * [{"1000":"A"},{"2000":"B"}]. If the update or the query throws SQLiteFullException, dataSet
	 * is still null and null is returned.
	 */
	public synchronized JSONArray getCrashInfoByVersion(String version) {
		Cursor cursor = null;
		JSONArray dataSet = null;
		if (!checkWritableDatabase()) {
			return null;
		}

		// The argument order must match the placeholders: crashVersion first, then uploadStatus.
		String[] uploadCrashInfo = { version, String.valueOf(Table.uploadStatus.STRUCTURED) };
		try {
			ContentValues cv = new ContentValues();
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.STRUCTURED));
			// Marks every row of this version STRUCTURED, whatever its current status, so the
			// following query picks up all of them.
			mWritableDatabase.update(COLUMN_CRASH_INFO_TABLE, cv, "crashVersion" + EQUAL, new String[] { version });
			cursor = mWritableDatabase.query(COLUMN_CRASH_INFO_TABLE, null, "crashVersion" + EQUAL_AND
					+ "uploadStatus" + EQUAL, uploadCrashInfo, null, null, null);
			dataSet = new JSONArray();
			if (null != cursor && cursor.moveToFirst()) {
				do {
					JSONObject dataInfo = new JSONObject();
					try {
						// crashTime is a bigint column read as a string so it can serve as the
						// JSON key.
						dataInfo.put(cursor.getString(cursor.getColumnIndex("crashTime")),
								cursor.getString(cursor.getColumnIndex("stackTrace")));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					dataSet.put(dataInfo);
				} while (cursor.moveToNext());
			}
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return dataSet;
	}

	/**
	 * @category 获取CountEvents表中所有不重复的活跃邮箱
	 * @return 活跃邮箱列表
	 */
	public synchronized List<String> getDistinctCountEventAccount() {
		// An unwritable database yields an empty list, not null. Only the cursor is cleaned up
		// here; exceptions from the query propagate to the caller.
		List<String> list = new ArrayList<String>();
		if (!checkWritableDatabase()) {
			return list;
		}
		Cursor cursor = null;
		try {
                            // The leading true makes this a SELECT DISTINCT, so each account
                            // appears once however many rows it has.
                            cursor = mWritableDatabase.query(true, COLUMN_COUNT_EVENT_TABLE,
                                        new String[] { "account" }, null, null, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("account")));
				} while (cursor.moveToNext());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * @category 获取CountEvents表中的事件发生日期，以活跃邮箱为查询条件
	 * @param account
	 *            --活跃邮箱地址
	 * @return 事件发生日期列表
	 */
	public synchronized List<String> getDistinctCountEventDateByAccount(String account) {
		List<String> list = new ArrayList<String>();
		if (!checkWritableDatabase()) {
			return list;
		}
		Cursor cursor = null;
		try {
			// Distinct eventDate values for one account. Dates are the text written by
			// insertCountEvent from DESUtil.getTodayDateString.
			cursor = mWritableDatabase.query(true, COLUMN_COUNT_EVENT_TABLE, new String[] { "eventDate" },
					"account" + EQUAL, new String[] { account }, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("eventDate")));
				} while (cursor.moveToNext());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * @category 获取CountEvents中的事件名
	 * @param account
	 *            --活跃邮箱地址
	 * @param date
	 *            --事件发生日期
	 * @return --活跃邮箱地址和发生日期确定的事件对应的事件名称
	 */
	public synchronized List<String> getDistinctCountEventNamesByAccountAndDate(String account, String date) {
		List<String> list = new ArrayList<String>();
		if (!checkWritableDatabase()) {
			return list;
		}
		Cursor cursor = null;
		try {
			// The selection expands to "account =? and eventDate =? ", which binds account and
			// then date.
			cursor = mWritableDatabase.query(true, COLUMN_COUNT_EVENT_TABLE, new String[] { "eventName" },
					"account" + EQUAL_AND + "eventDate" + EQUAL, new String[] {
							account, date }, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("eventName")));
				} while (cursor.moveToNext());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Distinct crash versions, each of which can then be passed to getCrashInfoByVersion.
	 */
	public synchronized List<String> getDistinctCrashVersion() {
		List<String> list = new ArrayList<String>();
		if (!checkWritableDatabase()) {
			return list;
		}
		Cursor cursor = null;
		try {
			cursor = mWritableDatabase.query(true, COLUMN_CRASH_INFO_TABLE,
					new String[] { "crashVersion" }, null, null, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("crashVersion")));
				} while (cursor.moveToNext());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	public synchronized List<String> getDistinctType3EventNameByAccount(String account) {
		List<String> list = new ArrayList<String>();
		if (!checkWritableDatabase()) {
			return list;
		}
		Cursor cursor = null;
		try {
			// Distinct Type3 event names recorded for one account. A null account binds as SQL
			// NULL, which "=" never matches.
			cursor = mWritableDatabase.query(true, COLUMN_TYPE3_EVENT_TABLE,
					new String[] { "eventName" }, "account" + EQUAL,
					new String[] { account }, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("eventName")));
				} while (cursor.moveToNext());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	public synchronized List<String> getDistinctType3EventTimeByNameAndAccount(String account, String name) {
		List<String> list = new ArrayList<String>();
		// An empty name returns before the database is touched, so no query is run for it.
		if (TextUtils.isEmpty(name) || !checkWritableDatabase()) {
			return list;
		}
		Cursor cursor = null;
		try {
			// Returns the distinct eventDate values, which insertType3Event fills from its time
			// argument.
			cursor = mWritableDatabase.query(true, COLUMN_TYPE3_EVENT_TABLE,
					new String[] { "eventDate" },
					"account" + EQUAL_AND + "eventName" + EQUAL, new String[] {
							account, name }, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("eventDate")));
				} while (cursor.moveToNext());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Unlike the sibling readers, this one catches every exception and returns whatever was
	 * collected before the failure.
	 */
	public synchronized List<String> getDistinctType3EventUsers() {
		List<String> list = new ArrayList<String>();
		if (!checkWritableDatabase()) {
			return list;
		}
		Cursor cursor = null;
		try {
			cursor = mWritableDatabase.query(true, COLUMN_TYPE3_EVENT_TABLE,
					new String[] { "account" }, null, null, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("account")));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * @category：获取CountEvents表中相同账户、事件名称、事件时间的事件记录
	 * @param String
	 *            account -- 事件发生时活跃邮箱地址
	 * @param String
	 *            date --事件发生日期
	 * @param String
	 *            name -- 事件名称
	 * @return List<Integer> -- 事件发生的次数列表
	 */
	public synchronized List<Integer> getEventCountsByAccountAndDateAndName(String account, String date, String name) {
		Cursor cursor = null;
		List<Integer> list = new ArrayList<Integer>();
		if (!checkWritableDatabase()) {
			return list;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.STRUCTURED));
			// Marking before reading, under this object's lock, means the rows returned are
			// exactly the rows now STRUCTURED. A later updateAllStructuredDataAsUploaded therefore
			// flags precisely what was handed out.
			mWritableDatabase
					.update(COLUMN_COUNT_EVENT_TABLE, cv, "account" + EQUAL_AND
							+ "eventDate" + EQUAL_AND + "eventName" + EQUAL,
							new String[] { account, date, name });
			cursor = mWritableDatabase.query(COLUMN_COUNT_EVENT_TABLE, new String[] { "eventCount" },
					"account" + EQUAL_AND + "eventDate" + EQUAL_AND
							+ "eventName" + EQUAL_AND + "uploadStatus" + EQUAL,
					new String[] { account, date, name, String.valueOf(Table.uploadStatus.STRUCTURED) }, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getInt(cursor.getColumnIndex("eventCount")));
				} while (cursor.moveToNext());
			}
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * @category：查询Type3事件结构化数据表中相同账户、事件时间、事件名称的事件数据
	 * @param String
	 *            account --事件发生时活跃邮箱地址
	 * @param String
	 *            name --事件名称
	 * @param String
	 *            date --事件发生日期
	 * @return list--事件数据属性对的列表
	 */
	public synchronized List<String> getType3EventsByTimeAndNameAndAccount(String account, String name, String date) {
		Cursor cursor = null;
		List<String> list = new ArrayList<String>();
		// Blank date or name returns an empty list before any update, so nothing gets marked.
		if (TextUtils.isEmpty(date) || TextUtils.isEmpty(name) || !checkWritableDatabase()) {
			return list;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.STRUCTURED));
			// The bound values are in column order date, account, name, which differs from the
			// method's parameter order.
			mWritableDatabase.update(COLUMN_TYPE3_EVENT_TABLE, cv, "eventDate" + EQUAL_AND
					+ "account" + EQUAL_AND + "eventName" + EQUAL, new String[] {
					date, account, name });
			// _id is selected but only eventJson is read into the result.
			cursor = mWritableDatabase.query(COLUMN_TYPE3_EVENT_TABLE, new String[] { "eventJson",
					"_id" }, "eventDate" + EQUAL_AND
					+ "account" + EQUAL_AND + "eventName" + EQUAL_AND
					+ "uploadStatus" + EQUAL, new String[] { date, account, name,
					String.valueOf(Table.uploadStatus.STRUCTURED) }, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("eventJson")));
				} while (cursor.moveToNext());
			}
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Works in two passes under one lock. The first builds one KSOHistory per distinct start day;
	 * the second appends the durations of finished sessions to those days.
	 */
	public synchronized List<KSOHistory> getUsageHistoryList() {
		List<KSOHistory> mUsageHistory = getUsageDateList();
		setUsageDurationsForEachDay(mUsageHistory);
		return mUsageHistory;
	}

	/**
	 * Returns null, not an empty list, when the database is unwritable. Otherwise it returns a
	 * list that may be empty.
	 */
	public synchronized List<String> getUserClickEventEventIDByUser(String account) {
		Cursor cursor = null;
		List<String> list = null;
		if (!checkWritableDatabase()) {
			return list;
		}
		try {
			cursor = mWritableDatabase.query(true, COLUMN_EVENT_TABLE, new String[] { "EventID" },
					"EventActiveEmailAccount" + EQUAL, new String[] { account }, null, null, null, null);
			list = new ArrayList<String>();
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("EventID")));
				} while (cursor.moveToNext());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns null when the database is unwritable or eventID is empty. EventTime is a text column
	 * read back with getLong.
	 */
	public synchronized List<Long> getUserClickEventTimesByUserAndEventID(String account, String eventID) {
		Cursor cursor = null;
		List<Long> list = null;
		if (!checkWritableDatabase()) {
			return list;
		}
		if (TextUtils.isEmpty(eventID)) {
			return list;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.STRUCTURED));
			// The rows are marked STRUCTURED before the query so that the query, which filters on
			// that status, returns them.
			mWritableDatabase.update(COLUMN_EVENT_TABLE, cv, "EventActiveEmailAccount" + EQUAL_AND
					+ "EventID" + EQUAL, new String[] { account, eventID });
			cursor = mWritableDatabase.query(COLUMN_EVENT_TABLE,
					new String[] { "EventTime", "_id" },
					"EventActiveEmailAccount" + EQUAL_AND + "EventID" + EQUAL_AND
							+ "uploadStatus" + EQUAL,
					new String[] { account, eventID, String.valueOf(Table.uploadStatus.STRUCTURED) }, null, null, null);
			list = new ArrayList<Long>();
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getLong(cursor.getColumnIndex("EventTime")));
				} while (cursor.moveToNext());
			}
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	public synchronized List<String> getUserClickEventUsers() {
		List<String> list = new ArrayList<String>();
		if (!checkWritableDatabase()) {
			return list;
		}
		Cursor cursor = null;
		try {
			// Distinct accounts that have click events, which can drive
			// getUserClickEventEventIDByUser.
			cursor = mWritableDatabase.query(true, COLUMN_EVENT_TABLE,
					new String[] { "EventActiveEmailAccount" }, null, null, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					list.add(cursor.getString(cursor.getColumnIndex("EventActiveEmailAccount")));
				} while (cursor.moveToNext());
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * @category:向CountEvents表中插入一条事件数据，事件日期记为当天
	 * @param String
	 *            eventName -- 事件名称
	 * @param int
	 *            eventCount -- 事件发生的次数
	 * @param String
	 *            account -- 事件发生时活跃邮箱地址
	 */
	public synchronized void insertCountEvent(String eventName, int eventCount, String account) {
		if (!checkWritableDatabase()) {
			return;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("account", account);
			cv.put("eventName", eventName);
			cv.put("eventCount", eventCount);
			cv.put("eventDate", DESUtil.getTodayDateString());
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.ORIGINAL));
			mWritableDatabase.insert(COLUMN_COUNT_EVENT_TABLE, null, cv);
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		}
	}

	public synchronized void insertCrashInfo(MailError mailError) {
		// getMD5 is called before the null check, so mailError itself must not be null.
		String md5 = mailError.getMD5();
		if (null == md5 || !checkWritableDatabase()) {
			return;
		}
		Cursor cursor = null;
		try {
			cursor = mWritableDatabase.query(COLUMN_CRASH_INFO_TABLE, null, "md5" + EQUAL,
					new String[] { md5 }, null, null, null);
			// If a crash with the same md5 is already stored, nothing is inserted. The early
			// return still passes through finally, so the cursor is closed.
			if (null != cursor && cursor.getCount() > 0) {
				return;
			}
			mWritableDatabase.insert(COLUMN_CRASH_INFO_TABLE, null, mailError.getContentValues());
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * Returns the new row's _id, or -1 when the database is unwritable, the disk is full, or
	 * insert reports failure. That id is the key later used by updateUsageHistoryEndTime and
	 * updateUsageHistoryAppState.
	 */
	public synchronized long insertNewUsageHistory(long startTime, long endTime) {
		if (!checkWritableDatabase()) {
			return -1;
		}

		try {
			ContentValues values = new ContentValues();
			values.put("startTime", startTime);
			values.put("endTime", endTime);
			// New sessions start as "running". Only rows later switched to "done" are counted by
			// setUsageDurationsForEachDay.
			values.put("appRunState", "running");
			values.put("uploadStatus", String.valueOf(Table.uploadStatus.ORIGINAL));
			return mWritableDatabase.insert(COLUMN_USAGE_HISTORY_TABLE, null, values);
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		}

		return -1;
	}

	/**
	 * @category: 向Type3事件结构化数据表中插入事件结构化数据
	 * @param String
	 *            account --事件发生时的活跃邮箱账户
	 * @param String
	 *            eventName --事件名称
	 * @param String
	 *            eventJsonString --事件结构化数据
	 * @param long
	 *            time --事件发生时间
	 */
	public synchronized void insertType3Event(String eventName, String eventJsonString, String account, long time) {
		if (!checkWritableDatabase()) {
			return;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("account", account);
			cv.put("eventName", eventName);
			cv.put("eventJson", eventJsonString);
			// The long time is stored in the text column eventDate.
			// getDistinctType3EventTimeByNameAndAccount reads these values back, and they are
			// passed in as the date filter.
			cv.put("eventDate", time);
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.ORIGINAL));
			mWritableDatabase.insert(COLUMN_TYPE3_EVENT_TABLE, null, cv);
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		}
	}

	public synchronized void insertUserClickEvent(UserClickEventInfo userClickEventInfo) {
		if (!checkWritableDatabase()) {
			return;
		}
		try {
			// The column values come entirely from UserClickEventInfo.getContentValues.
			mWritableDatabase.insert(COLUMN_EVENT_TABLE, null, userClickEventInfo.getContentValues());
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		}
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		db.execSQL(CRASH_TAB);
		db.execSQL(USER_CLICK_EVENT_TABLE);
		db.execSQL(CREATE_USAGE_HISTORY_TABLE);
		db.execSQL(COUNT_EVENT_TABLE);
		db.execSQL(TYPE3_EVENT_TABLE);
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.d(TAG, "Downgrade from v" + oldVersion + " to " + newVersion);
	}

	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		LogUtil.d(TAG, "Upgrade from v" + oldVersion + " to " + newVersion);
		if (oldVersion < 3) {
			if (!isColumnExist(db, COLUMN_USAGE_HISTORY_TABLE, "appRunState")) {
				// Rows that existed before this column get "done", so their durations count
				// straight away.
				db.execSQL("alter table UsageHistory add appRunState text default done");
			}
		}
		if (oldVersion < 4) {
			// The create statement uses "if not exists", so this is a no-op if the table is
			// already there.
			db.execSQL(COUNT_EVENT_TABLE);
		}
		if (oldVersion < 5) {
			if (!isColumnExist(db, COLUMN_COUNT_EVENT_TABLE, "account")) {
				db.execSQL("alter table CountEvents add account text ");
			}
		}
		if (oldVersion < 6) {
			db.execSQL(TYPE3_EVENT_TABLE);
		}
		if (oldVersion < 7) {
			db.execSQL("drop table if exists CustomEvents");
		}
		if (oldVersion < 8) {
			if (!isColumnExist(db, COLUMN_COUNT_EVENT_TABLE, "uploadStatus")) {
				// The default ORIGINAL makes rows stored before v8 look like new, unread data.
				db.execSQL("alter table CountEvents add uploadStatus text default " + Table.uploadStatus.ORIGINAL);
			}
			if (!isColumnExist(db, COLUMN_CRASH_INFO_TABLE, "uploadStatus")) {
				db.execSQL("alter table CrashInfo add uploadStatus text default " + Table.uploadStatus.ORIGINAL);
			}
			if (!isColumnExist(db, COLUMN_TYPE3_EVENT_TABLE, "uploadStatus")) {
				db.execSQL("alter table Type3EventTable add uploadStatus text default " + Table.uploadStatus.ORIGINAL);
			}
			if (!isColumnExist(db, COLUMN_USAGE_HISTORY_TABLE, "uploadStatus")) {
				db.execSQL("alter table UsageHistory add uploadStatus text default " + Table.uploadStatus.ORIGINAL);
			}
			if (!isColumnExist(db, COLUMN_EVENT_TABLE, "uploadStatus")) {
				db.execSQL("alter table UserClickEvents add uploadStatus text default " + Table.uploadStatus.ORIGINAL);
			}
		}
	}

	/**
	 * Every row not UPLOADED, whether STRUCTURED or already ORIGINAL, is set back to ORIGINAL. A
	 * batch that was read but never confirmed as uploaded therefore becomes ordinary pending data
	 * again.
	 */
	public synchronized void updateAllNotUploadStatusAsNotOriginal() {
		if (!checkWritableDatabase()) {
			return;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.ORIGINAL));

			mWritableDatabase.update(COLUMN_EVENT_TABLE, cv, "uploadStatus" + NEQ,
					new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });

			mWritableDatabase.update(COLUMN_CRASH_INFO_TABLE, cv, "uploadStatus" + NEQ,
					new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });

			mWritableDatabase.update(COLUMN_USAGE_HISTORY_TABLE, cv, "uploadStatus" + NEQ,
					new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });

			mWritableDatabase.update(COLUMN_COUNT_EVENT_TABLE, cv, "uploadStatus" + NEQ,
					new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });

			mWritableDatabase.update(COLUMN_TYPE3_EVENT_TABLE, cv, "uploadStatus" + NEQ,
					new String[] { String.valueOf(Table.uploadStatus.UPLOADED) });

		} catch (SQLiteFullException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Switches every running session to done. After this, setUsageDurationsForEachDay includes
	 * those sessions. There is no full-disk catch here, so SQLite errors propagate.
	 */
	public synchronized void updateAllStatusAsDone() {
		if (!checkWritableDatabase()) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("appRunState", "done");
		mWritableDatabase.update(COLUMN_USAGE_HISTORY_TABLE, values, "appRunState" + EQUAL,
				new String[] { "running" });
	}

	/**
	 * Promotes STRUCTURED rows to UPLOADED in all five tables, which makes them eligible for
	 * deletion by deleteTable().
	 */
	public synchronized void updateAllStructuredDataAsUploaded() {
		if (!checkWritableDatabase()) {
			return;
		}
		try {
			ContentValues cv = new ContentValues();
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.UPLOADED));
			mWritableDatabase.update(COLUMN_EVENT_TABLE, cv, "uploadStatus" + EQUAL,
					new String[] { String.valueOf(Table.uploadStatus.STRUCTURED) });
			mWritableDatabase.update(COLUMN_CRASH_INFO_TABLE, cv, "uploadStatus" + EQUAL,
					new String[] { String.valueOf(Table.uploadStatus.STRUCTURED) });
			mWritableDatabase.update(COLUMN_USAGE_HISTORY_TABLE, cv, "uploadStatus" + EQUAL,
					new String[] { String.valueOf(Table.uploadStatus.STRUCTURED) });
			mWritableDatabase.update(COLUMN_COUNT_EVENT_TABLE, cv, "uploadStatus" + EQUAL,
					new String[] { String.valueOf(Table.uploadStatus.STRUCTURED) });
			mWritableDatabase.update(COLUMN_TYPE3_EVENT_TABLE, cv, "uploadStatus" + EQUAL,
					new String[] { String.valueOf(Table.uploadStatus.STRUCTURED) });
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Targets a single session by the _id returned from insertNewUsageHistory.
	 */
	public synchronized void updateUsageHistoryAppState(long id, String appState) {
		if (!checkWritableDatabase()) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("appRunState", appState);
		mWritableDatabase.update(COLUMN_USAGE_HISTORY_TABLE, cv, "_id" + EQUAL,
				new String[] { String.valueOf(id) });
	}

	/**
	 * Stores a new endTime for one session. setUsageDurationsForEachDay only accepts endTime
	 * values greater than startTime.
	 */
	public synchronized void updateUsageHistoryEndTime(long id, long endTime) {
		if (!checkWritableDatabase()) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("endTime", endTime);
		mWritableDatabase.update(COLUMN_USAGE_HISTORY_TABLE, cv, "_id" + EQUAL,
				new String[] { String.valueOf(id) });
	}

	// 判断该数据库是否可写，必要时重新获取可写数据库
	private synchronized boolean checkWritableDatabase() {
		// Reuses the cached handle while it is open and writable, and otherwise asks mInstance for
		// one. This depends on getInstance having already set mInstance.
		boolean flag = true;
		if (mWritableDatabase == null || mWritableDatabase.isReadOnly() || !mWritableDatabase.isOpen()) {
			SQLiteDatabase db = mInstance.getWritableDatabase();
			if (db == null || db.isReadOnly())
				flag = false;
			else
				mWritableDatabase = db;
		}
		return flag;
	}

	/**
	 * @category：删除特定表中的特定数据
	 * @param String
	 *            tableName --表名
	 * @param String
	 *            whereClause --查询条件
	 * @param String
	 *            [] whereArgs --查询条件值列表
	 */
	private synchronized void deleteTable(String tableName, String whereClause, String[] whereArgs) {
		if (!checkWritableDatabase()) {
			return;
		}
		try {
			// The delete result is ignored, so callers get no row count.
			mWritableDatabase.delete(tableName, whereClause, whereArgs);
		} catch (SQLiteFullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Collects the start day of every usage row regardless of status or run state, keeping the
	 * order first seen. Sessions starting at 09:00 and 18:00 on the same day collapse into one
	 * KSOHistory.
	 */
	private List<KSOHistory> getUsageDateList() {
		Cursor cursor = null;
		final List<Long> resultDateList = new ArrayList<Long>();
		final List<KSOHistory> result = new ArrayList<KSOHistory>();
		try {
			if (!checkWritableDatabase()) {
				return result;
			}
			cursor = mWritableDatabase.query(COLUMN_USAGE_HISTORY_TABLE,
					new String[] { "startTime" }, null, null, null, null, null);
			if (null != cursor && cursor.moveToFirst()) {
				do {
					long startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
					// Inside a do-while, continue jumps to the moveToNext() condition, so skipping
					// a bad row still advances the cursor.
					if (startTime <= 0) {
						LogUtil.e(TAG, "startTime " + startTime + " is illegal, ignore it.");
						continue;
					}

					final long startDate = DESUtil.convertTimestampToDateTimestamp(startTime);
					// resultDateList mirrors the days already added, which gives the
					// de-duplication test plain Long equality.
					if (!resultDateList.contains(startDate)) {
						resultDateList.add(startDate);
						final KSOHistory usageHistory = new KSOHistory(startDate);
						result.add(usageHistory);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "getUsageDateList got exception: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * First marks every "done" row STRUCTURED, then reads done and STRUCTURED rows, so running
	 * sessions are never measured. Days from the first pass can therefore end up with an empty
	 * duration list.
	 */
	private void setUsageDurationsForEachDay(List<KSOHistory> usageHistoryList) {
		Cursor cursor = null;
		try {
			if (!checkWritableDatabase()) {
				return;
			}

			ContentValues cv = new ContentValues();
			cv.put("uploadStatus", String.valueOf(Table.uploadStatus.STRUCTURED));
			mWritableDatabase.update(COLUMN_USAGE_HISTORY_TABLE, cv,
					"appRunState" + EQUAL, new String[] { "done" });

			cursor = mWritableDatabase.query(COLUMN_USAGE_HISTORY_TABLE,// table
					null, // columns
					"appRunState" + EQUAL_AND + "uploadStatus" + EQUAL, // selection
					new String[] { "done", String.valueOf(Table.uploadStatus.STRUCTURED) }, // selectionArgs
					null, // groupBy
					null, // having
					null); // orderBy

			if (null != cursor && cursor.moveToFirst()) {
				do {
					long startTime = cursor.getLong(cursor.getColumnIndex("startTime"));
					long endTime = cursor.getLong(cursor.getColumnIndex("endTime"));
					if (startTime <= 0 || endTime <= 0 || endTime <= startTime) {
						LogUtil.e(TAG, "startTime " + startTime + " or endTime " + endTime + " is illegal, ignore it.");
						continue;
					}

					final long startDate = DESUtil.convertTimestampToDateTimestamp(startTime);
					// Milliseconds become whole seconds: start 1,000,000 and end 1,600,000 give
					// 600.
					final long duration = (endTime - startTime) / 1000; // add
																		// Usage
																		// Durations
																		// for
																		// this
																		// date

					for (KSOHistory usageHistory : usageHistoryList) {
						// Matches on the same day conversion used in getUsageDateList. Rows marked
						// STRUCTURED here become UPLOADED on the next
						// updateAllStructuredDataAsUploaded.
						if (startDate == usageHistory.getUsageDate()) {
							usageHistory.getUsageDurationList().add(duration);
							break;
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			LogUtil.e(TAG, "getUsageHistoryList got exception: " + e.getMessage());
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
	}

	/**
	 * Private so that getInstance is the only way to obtain a helper.
	 */
	private StatisticsDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * These names are also spelled literally in the ALTER and DROP statements in onUpgrade.
	 * Renaming a constant means changing those strings as well.
	 */
	private static final String COLUMN_EVENT_TABLE = "UserClickEvents";// 用户点击事件表
	private static final String COLUMN_CRASH_INFO_TABLE = "CrashInfo";// 应用崩溃信息表
	private static final String COLUMN_USAGE_HISTORY_TABLE = "UsageHistory";// 应用使用时间表
	private static final String COLUMN_COUNT_EVENT_TABLE = "CountEvents";// 计数类事件数据表
	private static final String COLUMN_TYPE3_EVENT_TABLE = "Type3EventTable";// Type3类事件结构化日志入库表

	/**
	 * Schemas used both by onCreate and by the matching upgrade steps. A column added here also
	 * needs an onUpgrade step for existing installs.
	 */
	private static final String CRASH_TAB = "create table if not exists CrashInfo(_id integer primary key autoincrement,"
			+ "md5 text,crashVersion text,stackTrace text,crashTime bigint,uploadStatus text)";

	private static final String CREATE_USAGE_HISTORY_TABLE = "create table if not exists UsageHistory(_id integer "
			+ "primary key autoincrement,startTime long,endTime long,appRunState text,uploadStatus text)";

	private static final String USER_CLICK_EVENT_TABLE = "create table if not exists UserClickEvents("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,EventID text,EventTime text,EventActiveEmailAccount text,"
			+ "uploadStatus text)";

	private static final String COUNT_EVENT_TABLE = "create table if not exists CountEvents("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,account text,eventName text,eventCount integer,"
			+ "eventDate text,uploadStatus text)";

	private static final String TYPE3_EVENT_TABLE = "create table if not exists Type3EventTable("
			+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,account text,eventName text,eventJson text,"
			+ "eventDate text,uploadStatus text)";

	/**
	 * Set once by getInstance and used by checkWritableDatabase to reopen the handle.
	 */
	private static StatisticsDatabaseHelper mInstance = null;
	/**
	 * Static and shared by every method. All access happens under the instance lock.
	 */
	private static SQLiteDatabase mWritableDatabase = null;
	private static final String DB_NAME = "KSOStat.db";
	/**
	 * Raising this triggers onUpgrade on existing installs, so each increase needs a new
	 * oldVersion < N block.
	 */
	private static int DB_VERSION = 8;
	private static final String TAG = KSOStat.TAG;
	/**
	 * The spaces make the fragments safe to concatenate: "account" + EQUAL_AND + "eventDate" +
	 * EQUAL gives "account =? and eventDate =? ".
	 */
	private final String EQUAL = " =? ";
	private final String NEQ = " !=? ";
	private final String EQUAL_AND = " =? and ";
}
