/*
 * Uncaught-exception handler that logs a crash, hands it to CrashActivity and then ends the
 * process. uncaughtException notifies the optional callback and logs the throwable. It then runs
 * handleCrash at once on the main looper, or otherwise posts a CrashRunnable through EventCenter.
 * handleCrash moves the task to the back, runs the onBeforeCrash hook, formats the log, starts the
 * crash screen, and kills the process after a 3 second pause.
 */
package cn.norvavio.note.crash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import cn.norvavio.note.base.AppContext;
import cn.norvavio.note.base.eventcenter.EventCenter;
import cn.norvavio.note.base.util.CrashLogger;
import cn.norvavio.note.base.util.ToastUtils;
import cn.norvavio.note.R;

public class CrashHandler implements	Thread.UncaughtExceptionHandler {
	private Context context;
	private CrashCallback listener;
	/**
	 * threadId and processId are fixed at construction, and killProcess uses them to choose which
	 * process id to kill.
	 */
	public final long threadId;
	public final int processId;

	public CrashHandler(final Context context, long threadId, int processId,
			final CrashCallback listener) {
		this.threadId = threadId;
		this.processId = processId;
		this.context = context;
		this.listener = listener;
	}

	private void startCrashActivity(String content, String stackInfo) {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, CrashActivity.class);
		intent.putExtra("CRASH_CONTENT", content);
		intent.putExtra("CRASH_STACK", stackInfo);
		intent.putExtra("CRASH_FROM", "note");
		intent.putExtra("SaveInfo", "none");
		// Context对象实例不是Activity时，添加任务相关的FLAG
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		}
		context.startActivity(intent);

	}

	final void handleCrash(Throwable ex) {
		// If any step of the normal path throws, the fallback still moves the task to the back and
		// ends the process, showing only a generic error toast.
		try {
			// 点击home
			moveTaskToBack2();
			onBeforeCrash();
			String simpleName = ex.getClass().getSimpleName();
			String info = CrashLogger.formatLog(AppContext
					.getInstance().getAppInfo(), "ERROR", "NOTE", simpleName,
					Log.getStackTraceString(ex));
			startCrashActivity(info, Log.getStackTraceString(ex));
			killProcess();
		} catch (Throwable e) {
			ToastUtils.showToast(R.string.app_unknownError);
			moveTaskToBack2();
			killProcess();
		}

	}

	private void moveTaskToBack2() {
		try {
			if (context instanceof Activity) {
				((Activity) context).moveTaskToBack(true);
			}
		} catch (Throwable e) {
			// do nothing
		}
	}

	protected void onBeforeCrash() {
		// do nothing
	}

	protected void killProcess() {
		try {
			// Waits 3000 ms before exiting; an interrupt or any other throwable here skips the
			// exit entirely, because the catch does nothing.
			Thread.sleep(3000);
			// On the thread recorded at construction the current pid is killed; on any other
			// thread the stored processId is used.
			if (Thread.currentThread().getId() == threadId) {
				System.exit(0);
				Process.killProcess(Process.myPid());
			} else {
				System.exit(0);
				Process.killProcess(processId);
			}
		} catch (Throwable e) {
			// do nothing
		}

	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// A throwable from the callback is swallowed, so it cannot stop the crash from being
		// logged and handled.
		try {
			if (listener != null) {
				listener.onCrash();
			}
		} catch (Throwable e) {
			// do nothing
		}

		ex.printStackTrace();
		CrashLogger.logException(ex);
		// handleCrash runs inline only when already on the main looper; otherwise it is wrapped in
		// a CrashRunnable and posted to EventCenter.
		if (Looper.getMainLooper() == Looper.myLooper()) {
			handleCrash(ex);
		} else {
			EventCenter.getInstance()
					.post(new CrashRunnable(this, ex));
		}
	}
}
