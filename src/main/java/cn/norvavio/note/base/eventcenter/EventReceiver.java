/*
 * Callback for a delivered event; parent arrives as null when dispatch comes from
 * MainThreadHandler.
 */
package cn.norvavio.note.base.eventcenter;

public interface EventReceiver {
	
	void onEvent(Object[] parent, Object[] args);

}
