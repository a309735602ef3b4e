/*
 * Called once at the end of CrashLogSender.run(), on the sender thread.
 */
package cn.norvavio.note.base.sendlog.crash;

public interface OnSendFinishedListener {
	
	public void onFinish();
}
