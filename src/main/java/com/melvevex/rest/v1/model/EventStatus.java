/*
 * Event states; toString returns the stored value, which for each constant equals its name, e.g.
 * CANCELLED prints CANCELLED.
 */
package com.melvevex.rest.v1.model;

public enum EventStatus {
    ACTIVE   ("ACTIVE"),
    DRAFT    ("DRAFT"),
    CANCELLED("CANCELLED"),
    COMPLETE ("COMPLETE"),
    DELETED  ("DELETED"),
    UNKNOWN  ("UNKNOWN");

    private final String value;

    private EventStatus(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
