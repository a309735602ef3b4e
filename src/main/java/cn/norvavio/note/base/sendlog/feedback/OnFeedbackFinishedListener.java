/*
 * Called once at the end of FeedbackSendTask.run(), on the task thread.
 */
package cn.norvavio.note.base.sendlog.feedback;

public interface OnFeedbackFinishedListener {
	
	public void onFinish();
}
