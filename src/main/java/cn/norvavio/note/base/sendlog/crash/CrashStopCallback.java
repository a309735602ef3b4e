/*
 * Stops CrashLogSenderService once its last running sender finishes. Two sends, for example, raise
 * the count to 2; the first finish leaves 1 and the service keeps running, and the second leaves 0
 * and calls stopSelf().
 */
package cn.norvavio.note.base.sendlog.crash;

import cn.norvavio.note.base.AppLog;

class CrashStopCallback implements OnSendFinishedListener {

	final CrashLogSenderService service;

	CrashStopCallback(CrashLogSenderService service) {
		this.service = service;
	}

	@Override
	public void onFinish() {
		AppLog.warning(CrashLogSenderService.TAG, "onFinish");
		// Runs on the sender's thread, not the service's main thread.
		service.runningTasks--;
		if (service.runningTasks < 1) {
			AppLog.warning(CrashLogSenderService.TAG, "stopSelf");
			service.stopSelf();
		}
	}

}
