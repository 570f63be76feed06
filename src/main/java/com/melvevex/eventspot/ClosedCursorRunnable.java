/*
 * Loads one event's registrants cursor into the host's closed-events slot.
 */
package com.melvevex.eventspot;

class ClosedCursorRunnable extends RegistrantsCursorRunnable {

    public ClosedCursorRunnable(EventSpotCache host, String eventId) {
        super(host, eventId, ListType.CLOSED);
    }

}
