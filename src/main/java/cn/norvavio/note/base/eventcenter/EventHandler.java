/*
 * Subclasses register with the shared EventCenter under getEventName() as soon as they are
 * constructed.
 */
package cn.norvavio.note.base.eventcenter;

public abstract class EventHandler implements EventReceiver {

	public EventHandler() {
		EventCenter.getInstance().register(getEventName(), this);
	}
	
	public abstract EventName getEventName();
}
