/*
 * Base callback for EventObserver: subclasses override onEventDispense, and the package-private
 * thread mode tells the observer whether to deliver.
 */
package com.brirevan.component.api.contact.event;

public class EventListener {
    private EventThreadMode eventThreadMode = EventThreadMode.MainThread;

    EventThreadMode getEventThreadMode() {
        return eventThreadMode;
    }

    void setEventThreadMode(EventThreadMode eventThreadMode){
        this.eventThreadMode = eventThreadMode;
    }

    /**
     * Empty by default, so a subclass handles only the event types it cares about.
     */
    public void onEventDispense(int type, Object data) {

    }
}
