package com.melvevex.eventspot.ui.events;

/**
 * The three event lists a page can show.
 */
public enum EventsFragmentPageType {
    CHECK_IN, UPCOMING, CLOSED;

    /**
     * Reads back what toString gave; anything else gives null.
     */
    public static EventsFragmentPageType fromString(String value) {
        for (EventsFragmentPageType type : values()) {
            if (type.toString().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
