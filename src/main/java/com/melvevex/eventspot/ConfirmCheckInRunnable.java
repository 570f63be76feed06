/*
 * Sends one attendee's new attended status to the server from the network queue and reports the
 * HTTP outcome as a CountHolder. On success it first writes the status into the local store and
 * then queues a fresh check-in registrants download, so the list reflects the change. Every
 * outcome, including an exception, ends in exactly one CountHolder post on the event thread.
 */
package com.melvevex.eventspot;

import com.melvevex.api.Response;
import com.melvevex.rest.v1.EventsClient;
import com.melvevex.rest.v1.model.AttendanceStatus;
import com.melvevex.rest.v1.model.AttendedStatus;
import com.melvevex.eventspot.model.CountHolder;

import java.net.HttpURLConnection;

import roboguice.util.Ln;

/**
 * Implements the network poster operation that sends an attendee's status.
 */
class ConfirmCheckInRunnable implements Runnable {
    final EventSpotCache cache;
    private String eventId;
    private String attendeeId;
    private AttendedStatus afterCheckInAction;

    public ConfirmCheckInRunnable(EventSpotCache cache, String eventId, String attendeeId, AttendedStatus afterCheckInAction) {
        this.cache = cache;
        this.eventId = eventId;
        this.attendeeId = attendeeId;
        this.afterCheckInAction = afterCheckInAction;
    }

    @Override
    public void run() {
        Ln.d("EventSpotConfirmCheckInTheNetwork.run()");
        EventsClient client = cache.apiClient.getEventsClient();
        try {
            // The status object is built from afterCheckInAction, the same value later written to
            // the store.
            final Response<Object> response = client.updateAttendanceStatus(eventId, attendeeId, new AttendanceStatus(afterCheckInAction));
            final int code = response.getCode();
            final CountHolder holder;
            if (response.isSuccess()) {
                // The local store is updated before the re-download is queued. The list can
                // therefore show the new status even if that download is skipped. When the network
                // has dropped, postToNetwork posts the no-network event instead of downloading.
                cache.eventSpotStore.updateRegistrationStatus(eventId, attendeeId, afterCheckInAction);
                cache.downloadCheckInRegistrants(eventId);
                holder = new CountHolder(code);
            } else {
                // A non-success response also reports its own HTTP code, so the subscriber tells
                // the outcomes apart by code alone.
                holder = new CountHolder(code);
            }
            postResult(holder);
        } catch (Exception e) {
            Ln.e(e.getMessage());
            // A failed call still reports, as a server error, so the waiting screen learns of it.
            postResult(new CountHolder(HttpURLConnection.HTTP_INTERNAL_ERROR));
        }
    }

    private void postResult(final CountHolder holder) {
        // The result is posted on the event thread, not from the network thread.
        cache.runOnEventThread(new Runnable() {
            @Override
            public void run() {
                cache.postEvent(holder);
            }
        });
    }
}
