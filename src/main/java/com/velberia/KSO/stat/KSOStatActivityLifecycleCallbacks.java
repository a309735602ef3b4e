/*
 * Records app usage sessions and per-activity durations from activity lifecycle callbacks. Resume
 * and pause handlers take the time and activity name on the calling thread, then queue the work on
 * one single-thread executor, so each enter and exit is handled in the order it arrived. A resume
 * stores the current activity, cancels any pending exit runnable and, if the last session has
 * ended, opens a new usage-history row. A pause logs an exit event and the activity's duration,
 * moves the session end time to now, and schedules the exit runnable after mInterval. If no resume
 * cancels that runnable in time, onAppExit marks all statuses done and flags the next resume as a
 * new session.
 */
package com.velberia.KSO.stat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.velberia.KSO.stat.Utils.LogUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class KSOStatActivityLifecycleCallbacks implements
		Application.ActivityLifecycleCallbacks {

	private Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * Gap in milliseconds after a pause before the session counts as ended; the two-argument
	 * constructor can replace it with any value of zero or more.
	 */
	private long mInterval = 2000;
	/**
	 * Static so getUsageHistoryId can read it without an instance; it stays -1 until the first
	 * session row is inserted.
	 */
	static long mUsageHistoryId = -1;
	/**
	 * Starts true so the first resume opens a session; a pause clears it and onAppExit sets it
	 * again.
	 */
	boolean isNewSession = true;

	StatisticsDatabaseHelper statisticsDatabaseHelper;
	private ExecutorService mSingleThreadExecutor = Executors
			.newSingleThreadExecutor();

	private long mEnterTime = -1;
	private String mActivityName = "";

	// activity 持续时长类型
	private final String ACTIVITY_DURATION_EVENT_KEY = "activity_duration";
	
	private final String ENTER_ACTIVITY_PREFIX = "enter_";
	private final String EXIT_ACTIVITY_PREFIX = "exit_";

	public KSOStatActivityLifecycleCallbacks(Context applicationContext) {

		if (applicationContext == null) {
			throw new RuntimeException("Input context is illegal");
		}
		initDatabaseHelper(applicationContext);
	}

	/**
	 * 构造函数
	 * 
	 * @param applicationContext
	 * @param intervalTime
	 *            将intervalTime时间作为一个统计session的间隔
	 */
	public KSOStatActivityLifecycleCallbacks(Context applicationContext,
			long intervalTime) {

		if (intervalTime < 0) {
			throw new RuntimeException("Input interval is illegal");
		}
		if (applicationContext == null) {
			throw new RuntimeException("Input context is illegal");
		}
		initDatabaseHelper(applicationContext);
		mInterval = intervalTime;
	}

	/**
	 * 进入一个activity，记录时间以及activity名称
	 */
	final synchronized void enterActivity(String activityName, long enterTime) {

		mActivityName = activityName;
		mEnterTime = enterTime;
	}

	/**
	 * 退出一个activity，根据记录计算该activity的持续时间
	 */
	final synchronized void exitActivity(String activityName, long exitTime) {
		
		// A duration is recorded only when the paused activity is the one last entered and time
		// moved forward; for example, enter at 1000 and exit at 3500 gives ceil(2500 / 1000f) = 3
		// seconds.
		if (mActivityName.equals(activityName) && mEnterTime < exitTime) {
			JSONObject data = new JSONObject();
			try {
				// 将 "." 替换为 "_" 后作为key
				data.put(mActivityName.replace(".", "_"), (int) Math
						.ceil((exitTime - mEnterTime) / 1000f));
				KSOStat.insertType3Event("", ACTIVITY_DURATION_EVENT_KEY, data);
			} catch (JSONException e) {
				LogUtil.e(KSOStat.TAG,
						"insert activity duration event failed. error message: "
								+ e.getMessage());
				e.printStackTrace();
			}
		}
	}

	/**
	 * 获取统计的session的id
	 */
	public static long getUsageHistoryId() {

		return mUsageHistoryId;
	}

	private void initDatabaseHelper(Context applicationContext) {

		statisticsDatabaseHelper = StatisticsDatabaseHelper
				.getInstance(applicationContext);
		LogUtil.i(KSOStat.TAG, "Init KSOStatActivityLifecycleCallbacks success");
	}

	/**
	 * Posted by sendExitMessage on the main looper; it runs only when no resume removed it within
	 * mInterval after a pause.
	 */
	Runnable mExitRunnable = new Runnable() {

		@Override
		public void run() {

			onAppExit();
		}
	};

	/**
	 * 退出应用时的回调
	 */
	final void onAppExit() {

		isNewSession = true;
		LogUtil.i(KSOStat.TAG,
				"App exit, update the end time and set all status as done");
		statisticsDatabaseHelper.updateAllStatusAsDone();
	}

	/**
	 * 新session开始时，将之前的session状态改为已做并写入新session的开始时间
	 * 
	 * @param time
	 *            进入activity的时间，作为session的开始时间
	 */
	final void onAppStart(long time) {

		// Resumes that come within the interval while moving between activities keep the current
		// id; only a resume after onAppExit, or the first one, starts a new row.
		if (isNewSession) {
			LogUtil.i(KSOStat.TAG,
					"Is a new start, update all status as done and insert a new session");
			// 打开新session前，需要将原先的session的文件全都改为已做状态

			statisticsDatabaseHelper.updateAllStatusAsDone();
			// 插入新的session记录
			mUsageHistoryId = statisticsDatabaseHelper.insertNewUsageHistory(
					time, time + 1500);
		}

	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

		// Captured before queuing so the stored time is when the callback fired, not when the
		// executor gets to the task.
		final long currentTime = System.currentTimeMillis();
		final String localActivityName = activity.getLocalClassName();
		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {

				KSOStat.onEventHappened(EXIT_ACTIVITY_PREFIX + localActivityName, "");
				exitActivity(localActivityName, currentTime);
				isNewSession = false;
				statisticsDatabaseHelper.updateUsageHistoryEndTime(
						mUsageHistoryId, currentTime);
				sendExitMessage();
			}
		});

	}

	@Override
	public void onActivityResumed(Activity activity) {

		final long currentTime = System.currentTimeMillis();
		final String localActivityName = activity.getLocalClassName();

		mSingleThreadExecutor.execute(new Runnable() {
			@Override
			public void run() {

				KSOStat.onEventHappened(ENTER_ACTIVITY_PREFIX + localActivityName, "");
				enterActivity(localActivityName, currentTime);
				// Cancelled before onAppStart so a pending exit cannot end the session that this
				// resume continues.
				removeExitMessage();
				onAppStart(currentTime);

			}
		});

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	/**
	 * 移除掉上次的exit message
	 */
	public void removeExitMessage() {

		mHandler.removeCallbacks(mExitRunnable);
	}

	/**
	 * 发送exit message
	 */
	public void sendExitMessage() {

		mHandler.postDelayed(mExitRunnable, mInterval);
	}

}
