/*
 * Holds an attended status and a registrant type for the attendance XML. The one-argument
 * constructor sets type GROUP; the empty one leaves both null.
 */
package com.melvevex.rest.v1.model;

public class AttendanceStatus {
    private AttendedStatus status;
    private RegistrantType type;

    public AttendanceStatus() {
    }

    public AttendanceStatus(AttendedStatus status) {
        this.status = status;

        type = RegistrantType.GROUP;
    }

    public AttendedStatus getStatus() {
        return status;
    }

    public RegistrantType getType() {
        return type;
    }
}
