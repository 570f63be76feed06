/*
 * Fetches one ticket's details on the network queue, parses them through the store and posts a
 * TicketCount with the parsed info and an HTTP code on the event thread. A non-success response
 * posts its own code with null info.
 */
package com.melvevex.eventspot;

import com.melvevex.api.ApiException;
import com.melvevex.api.Response;
import com.melvevex.rest.v1.EventsClient;
import com.melvevex.eventspot.model.TicketCount;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;

import roboguice.util.Ln;

/**
 * Implements the network poster operation.
 */
class TicketInfoFromNetworkRunnable implements Runnable {
    final EventSpotCache cache;
    private String ticketId;
    private String eventId;

    public TicketInfoFromNetworkRunnable(EventSpotCache cache, String eventId, String ticketId) {
        this.cache = cache;
        this.eventId = eventId;
        this.ticketId = ticketId;
    }

    @Override
    public void run() {
        TicketInfo ticketInfo = null;
        Ln.d("EventSpotTicketInfoFromTheNetwork.run()");
        EventsClient client = cache.apiClient.getEventsClient();
        // An exception reports as code 500 with null info.
        int code = HttpURLConnection.HTTP_OK;
        try {
            final Response<InputStream> response = client.getTicket(eventId, ticketId);
            // The code is taken from the response before parsing. A later parse failure overwrites
            // it with 500.
            code = response.getCode();
            InputStream stream = response.getResult();
            TicketInfo parsed;
            if (response.isSuccess() && stream != null) {
                parsed = cache.eventSpotStore.parseTicket(stream);
                // The event id comes from the request, not from the parsed stream.
                parsed.setEventId(eventId);
            } else {
                parsed = null;
            }
            // ticketInfo is assigned only after parsing finishes, so an exception during parsing
            // leaves it null.
            ticketInfo = parsed;
        } catch (ApiException e) {
            Ln.e(e.getMessage());
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
        } catch (Exception e) {
            Ln.e(e.getMessage());
            code = HttpURLConnection.HTTP_INTERNAL_ERROR;
        }
        // Building the result after the try means each caught failure still produces one post.
        final TicketCount ticketCount = new TicketCount(ticketInfo, code);
        cache.runOnEventThread(new Runnable() {
            @Override
            public void run() {
                cache.postEvent(ticketCount);
            }
        });
    }
}
