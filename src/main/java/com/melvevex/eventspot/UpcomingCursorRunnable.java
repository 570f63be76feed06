/*
 * Loads one event's registrants cursor into the host's upcoming slot.
 */
package com.melvevex.eventspot;

class UpcomingCursorRunnable extends RegistrantsCursorRunnable {

    public UpcomingCursorRunnable(EventSpotCache host, String eventId) {
        super(host, eventId, ListType.UPCOMING);
    }

}
