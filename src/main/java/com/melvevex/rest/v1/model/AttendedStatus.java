/*
 * Attendance states whose toString returns the stored value, the exact text written into the XML
 * Status element.
 */
package com.melvevex.rest.v1.model;

public enum AttendedStatus {
    ATTENDED    ("ATTENDED"),
    NOT_ATTENDED("NOT_ATTENDED"),
    UNKNOWN     ("UNKNOWN");

    private final String value;

    private AttendedStatus(String value) {
        this.value = value;
    }

    public String toString() {
        return value;
    }
}
