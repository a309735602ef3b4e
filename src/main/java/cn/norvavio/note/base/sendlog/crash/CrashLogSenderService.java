/*
 * A started service with no binding that launches one CrashLogSender thread for each start intent
 * carrying the action cn.norvavio.note.sendlog, passing on the intent's crash extras. runningTasks
 * is shared with CrashStopCallback: it goes up here before each thread starts and down when each
 * sender finishes. The service stops itself once the count falls below one.
 */
package cn.norvavio.note.base.sendlog.crash;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import cn.norvavio.note.base.AppLog;

public class CrashLogSenderService extends Service {
	static final String TAG = CrashLogSenderService.class.getSimpleName();
	private OnSendFinishedListener finishListener = new CrashStopCallback(this);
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
		// Intents with any other action, or a null intent, start no thread and leave the counter
		// unchanged.
		if (intent != null
				&& "cn.norvavio.note.sendlog".equals(intent.getAction())) {
			handleSendLog(intent);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void handleSendLog(Intent intent) {
		// Incremented before the thread starts, so a sender that finishes quickly cannot drop the
		// count to zero while another send is still pending.
		runningTasks++;
		startCrashSend(this, intent, finishListener);
		AppLog.warning(TAG, "sendLog");
	}

	private final void startCrashSend(final Context context,
			final Intent intent,
			final OnSendFinishedListener finishListener) {
		// getStringExtra yields null for a missing extra, and the null goes into the report
		// builder unchanged.
		String data = intent.getStringExtra("CrashStack");
		String context2 = intent
				.getStringExtra("CrashFrom");
		String saveInfo = intent
				.getStringExtra("SaveInfo");
		CrashLogSender sender = new CrashLogSender(context, data, context2,
				saveInfo);
		sender.setFinishListener(finishListener);
		sender.start();
	}

}
