/*
 * Serializable value for one registrant's ticket, passed between screens in intent extras. All
 * fields except eventId and checkedIn are fixed at construction. From the registrants list,
 * attendedStatus and paymentType receive the registration and payment status columns. A scanned
 * ticket carries only the event and ticket ids, with null elsewhere and guestCount 0.
 */
package com.melvevex.eventspot.ui.ticketinfo;

import java.io.Serializable;

/**
 * One ticket of an event: who holds it, its attended status and payment. The checked-in flag is
 * kept apart from the status and is only set by the screen showing the ticket.
 */
public class TicketInfo implements Serializable {

    private String eventId;
    private final String ticketId;
    private final String lastName;
    private final String firstName;
    private final String emailAddress;
    private final int guestCount;
    private final String attendedStatus;
    private final String paymentType;
    /**
     * The constructor does not set it, so every new ticket is unchecked until setCheckedIn is
     * called.
     */
    private boolean checkedIn = false;

    public TicketInfo(String eventId, String ticketId, String lastName, String firstName,
                      String emailAddress, int guestCount, String attendedStatus, String paymentType) {
        this.eventId = eventId;
        this.ticketId = ticketId;
        this.lastName = lastName;
        this.firstName = firstName;
        this.emailAddress = emailAddress;
        this.guestCount = guestCount;
        this.attendedStatus = attendedStatus;
        this.paymentType = paymentType;
    }

    public String getEventId() {
        return eventId;
    }

    /**
     * eventId is the one identifying field that can change after construction.
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getTicketId() {
        return ticketId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public int getGuestCount() {
        return guestCount;
    }

    public String getAttendedStatus() {
        return attendedStatus;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public boolean isCheckedIn() {
        return checkedIn;
    }

    public void setCheckedIn(boolean checkedIn) {
        this.checkedIn = checkedIn;
    }
}
