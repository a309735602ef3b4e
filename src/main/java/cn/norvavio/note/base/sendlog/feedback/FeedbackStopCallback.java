/*
 * Stops FeedbackSenderService when its running-task count drops below one after a task finishes.
 * With two tasks, for example, only the second finish calls stopSelf(). The decrement runs on the
 * task's thread.
 */
package cn.norvavio.note.base.sendlog.feedback;

import cn.norvavio.note.base.AppLog;

class FeedbackStopCallback implements OnFeedbackFinishedListener{

	final FeedbackSenderService service;

	FeedbackStopCallback(FeedbackSenderService service) {
		this.service = service;
	}

	@Override
	public void onFinish() {
		AppLog.warning(FeedbackSenderService.TAG, "onFinish");
		service.runningTasks--;
		if (service.runningTasks < 1) {
			AppLog.warning(FeedbackSenderService.TAG, "stopSelf");
			service.stopSelf();
		}
	}

}
