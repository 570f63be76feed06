/*
 * Downloads one event's registrants page by page from the network queue into the store, replacing
 * what was stored before. A per-event pending mark in the cache's shared map keeps a second
 * download for the same event from starting while one runs. The finally block always clears that
 * mark and asks the cache to republish registrants of the given type, either by a fresh query or
 * from the retained cursor.
 */
package com.melvevex.eventspot;

import com.melvevex.api.ApiException;
import com.melvevex.api.Response;
import com.melvevex.rest.v1.EventsClient;

import java.io.InputStream;

import roboguice.util.Ln;

/**
 * Implements the network poster operation.
 */
class RegistrantsFromNetworkRunnable implements Runnable {
    final EventSpotCache cache;
    private String eventId;
    private ListType registrantType;

    public RegistrantsFromNetworkRunnable(EventSpotCache cache, String eventId, ListType registrantType) {
        this.cache = cache;
        this.eventId = eventId;
        this.registrantType = registrantType;
    }

    @Override
    public void run() {
        Ln.d("EventSpotRegistrantsFromTheNetwork.run()");
        // This early return happens before the try, so the finally block does not run, and the
        // other download's mark is left in place.
        if (cache.isRegistrantsPending(eventId)) {
            Ln.d("EventSpotRegistrantsFromTheNetwork.run(there is a pending request)");
            return;
        }
        cache.setRegistrantsPending(eventId, true);
        EventsClient client = cache.apiClient.getEventsClient();
        boolean ok = false;

        try {
            final Response<InputStream> response = client.getEventRegistrants(eventId);
            InputStream stream = response.getResult();
            Ln.d("EventSpotRegistrantsFromTheNetwork.run(" + String.valueOf(response.getCode()) + "): response message: " + response.getMessage());
            if (!cache.hasUser()) {
                Ln.d("EventSpotRegistrantsFromTheNetwork(user logout)");
                // Returning inside the try still runs finally: the mark is cleared and, with ok
                // false, queryRegistrantsCache is used.
                return;
            }
            if (response.isSuccess() && stream != null) {
                // Old registrants are deleted before the first page is parsed, so the store holds
                // only the new list.
                cache.eventSpotStore.deleteRegistrants(eventId);
                String nextPath = cache.eventSpotStore.parseRegistrants(eventId, stream);
                // Each parse returns the next page's path, and a null or empty path ends the loop.
                while (nextPath != null && nextPath.length() > 0) {
                    final Response<InputStream> subResponse = client.fetchSubPath(nextPath);
                    stream = subResponse.getResult();
                    if (!cache.hasUser()) {
                        Ln.d("EventSpotRegistrantsFromTheNetwork(user logout)");
                        break;
                    }
                    if (subResponse.isSuccess() && stream != null) {
                        nextPath = cache.eventSpotStore.parseRegistrants(eventId, stream);
                    } else {
                        // A failed page stops paging, but ok still becomes true, so the pages
                        // parsed so far are kept and queried.
                        break;
                    }
                }
                ok = true;
            }
        } catch (ApiException e) {
            Ln.e(e.getMessage());
            // On any exception the event's registrants are deleted, so no partial list stays in
            // the store.
            cache.eventSpotStore.deleteRegistrants(eventId);
        } catch (Exception e) {
            Ln.e(e.getMessage());
            cache.eventSpotStore.deleteRegistrants(eventId);
        } finally {
            Ln.d("EventSpotRegistrantsFromTheNetwork.run() exiting");
            cache.setRegistrantsPending(eventId, false);
            // A full pass with the user still logged in queues a fresh worker query. Otherwise
            // queryRegistrantsCache either republishes the retained cursor, if it belongs to this
            // event, or queries.
            if (cache.hasUser() && ok) {
                cache.postCachedRegistrants(eventId, registrantType);
            } else {
                cache.queryRegistrantsCache(eventId, registrantType);
            }
        }
    }
}
