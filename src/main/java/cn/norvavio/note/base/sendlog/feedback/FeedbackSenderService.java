/*
 * A started service with no binding that turns each start intent carrying the action
 * cn.norvavio.moffice.feedbaksend into a FeedbackSendTask thread. It reads the extras with
 * defaults and passes FeedbackNeedSendNow on as the upload switch. runningTasks is shared with
 * FeedbackStopCallback, which decrements it as each task finishes and stops the service below one.
 */
package cn.norvavio.note.base.sendlog.feedback;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import cn.norvavio.note.base.AppLog;

import java.util.ArrayList;

public class FeedbackSenderService extends Service {
	static final String TAG = FeedbackSenderService.class.getSimpleName();
	private OnFeedbackFinishedListener finishListener = new FeedbackStopCallback(
			this);
	int runningTasks;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		AppLog.warning(TAG, "onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppLog.warning(TAG, "onDestroy");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null
				&& "cn.norvavio.moffice.feedbaksend".equals(intent
						.getAction())) {
			handleSendLog(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void handleSendLog(Intent intent) {
		// Incremented before the task starts, so an early finish cannot stop the service while
		// another task is still pending.
		runningTasks++;
		AppLog.warning(TAG, "sendLog");
		Bundle bundle = intent.getExtras();
		@SuppressWarnings("unchecked")
		ArrayList<String> attachmentPaths = (ArrayList<String>) bundle
				.getSerializable("FeedbackFrom");
		String crashBody = bundle.getString(
				"FeedbackBody", "");
		String contactNum = bundle.getString(
				"FeedbackContactNum", "");
		String feedbackType = bundle.getString(
				"FeedbackType", "");
		int feedbackTypeCode = bundle.getInt(
				"FeedbackTypeCode", 0);
		// Defaults to false, so without this extra the archive is built but not uploaded until a
		// later pending pass.
		boolean startFlag = bundle.getBoolean(
				"FeedbackNeedSendNow", false);
		FeedbackSendTask sendFeedback = new FeedbackSendTask(this, crashBody,
				contactNum, feedbackType, attachmentPaths, feedbackTypeCode);
		sendFeedback.setFinishListener(finishListener);
		sendFeedback.setUploadEnabled(startFlag);
		sendFeedback.start();
	}

}
