/*
 * Runs on the main looper and turns each sendEvent message back into an EventName before calling
 * EventCenter.dispatch.
 */
package cn.norvavio.note.base.eventcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainThreadHandler extends Handler {

	final EventCenter bus;

	MainThreadHandler(EventCenter bus, Looper looper) {
		super(looper);
		this.bus = bus;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runnables posted through EventCenter run as message callbacks and never reach this
		// method.
		this.bus.dispatch(null, EventName.values()[msg.arg1], (Object[]) msg.obj);
	}
}
