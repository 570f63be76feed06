package com.melvevex.eventspot.ui.eventinfo;

/**
 * Bus message carrying the chosen {@link EventInfo}; its subclasses tell the events lists apart.
 */
public class EventInfoEvent {

    private final EventInfo eventInfo;

    /**
     * The info is passed on without a check and may be null.
     */
    public EventInfoEvent(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }
}
