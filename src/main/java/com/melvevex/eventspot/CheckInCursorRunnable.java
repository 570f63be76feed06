/*
 * Loads one event's registrants cursor into the host's check-in slot.
 */
package com.melvevex.eventspot;

class CheckInCursorRunnable extends RegistrantsCursorRunnable {

    public CheckInCursorRunnable(EventSpotCache host, String eventId) {
        super(host, eventId, ListType.CHECK_IN);
    }

}
