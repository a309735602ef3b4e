/*
 * Delivers named events to registered EventHandlers on the main thread. Handlers are kept in one
 * list per EventName. sendEvent packs the name's ordinal and its arguments into a Message for
 * MainThreadHandler, which turns the ordinal back into the name and calls dispatch, so delivery is
 * always asynchronous. The same handler also runs plain Runnables for post, postDelayed and
 * removeCallbacks.
 */
package cn.norvavio.note.base.eventcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventCenter {

	private static EventCenter instance = null;

	/**
	 * Holds only non-empty lists, because unregister drops a name when its last handler leaves.
	 */
	private HashMap<EventName, List<EventHandler>> listeners;
	private MainThreadHandler handler;

	public EventCenter() {
		listeners = new HashMap<EventName, List<EventHandler>>();
		handler = new MainThreadHandler(this, Looper.getMainLooper());
	}

	public static EventCenter getInstance() {
		if (instance == null) {
			instance = new EventCenter();
		}
		return instance;
	}

	/**
	 * Calls each handler registered for what, in registration order; a name with no handlers does
	 * nothing.
	 */
	void dispatch(Object[] parent, EventName what, Object[] args) {
		List<EventHandler> list = listeners.get(what);
		if (list != null) {
			EventHandler listener;
			for (EventReceiver listener1 : list) {
				listener = (EventHandler) listener1;
				listener.onEvent(parent, args);
			}
		}
	}

	/**
	 * A handler already listed under that name is not added a second time.
	 */
	public void register(EventName type, EventHandler handler) {
		if (listeners.containsKey(type)) {
			if (!listeners.get(type).contains(handler)) {
				listeners.get(type).add(handler);
			}
		} else {
			List<EventHandler> list = new ArrayList<EventHandler>();
			list.add(handler);
			listeners.put(type, list);
		}
	}

	public void sendEvent(EventName what, Object... args) {
		Message m = Message.obtain(handler);
		// handleMessage ignores what; arg1 carries the ordinal, so EDIT_NOTE_LOGIN travels as 5.
		m.what = 1;
		m.obj = args;
		m.arg1 = what.ordinal();
		m.sendToTarget();
	}

	/**
	 * Looks up the list through handler.getEventName(), so that name must match the one used at
	 * registration.
	 */
	public void unregister(EventHandler handler) {
		if (listeners.get(handler.getEventName()) != null) {
			List<EventHandler> list = listeners.get(handler.getEventName());
			list.remove(handler);
			if (list.size() == 0) {
				listeners.remove(handler.getEventName());
			}
		}

	}

	public void post(Runnable r) {
		handler.post(r);
	}

	public void postDelayed(Runnable r, long delay) {
		handler.postDelayed(r, delay);
	}

	public void removeCallbacks(Runnable r) {
		handler.removeCallbacks(r);
	}

}
