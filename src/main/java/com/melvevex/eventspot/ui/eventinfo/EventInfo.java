package com.melvevex.eventspot.ui.eventinfo;

import java.io.Serializable;

/**
 * The event chosen in an events list: its id and title. The no-argument form stands for "no
 * event chosen yet".
 */
public class EventInfo implements Serializable {

    /**
     * The no-argument form leaves both fields null, and callers treat a null event id as no event
     * chosen.
     */
    private String eventId;
    private String title;

    public EventInfo() {
    }

    public EventInfo(String eventId, String title) {
        this.eventId = eventId;
        this.title = title;
    }

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }
}
