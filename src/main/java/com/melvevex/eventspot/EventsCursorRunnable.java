/*
 * Queries one of the three event lists from the store on the worker and keeps the cursor in the
 * matching cache field. It then posts a result event for it on the event thread. The retained
 * field is what the cache's producer methods return, so a subscriber that registers later still
 * gets the latest cursor without a new query. The query and the post run on different threads, so
 * the post is queued as a second step.
 */
package com.melvevex.eventspot;

import com.melvevex.eventspot.model.CursorResult;
import com.melvevex.eventspot.model.EventCursor;
import com.melvevex.eventspot.model.RegistrantCursor;
import com.melvevex.eventspot.model.TicketCursor;

import roboguice.util.Ln;

/**
 * Implements the worker poster operation.
 */
class EventsCursorRunnable implements Runnable {
    final EventSpotCache cache;
    EventListType listType;

    public EventsCursorRunnable(EventSpotCache cache, EventListType listType) {
        this.cache = cache;
        this.listType = listType;
    }

    @Override
    public void run() {
        try {
            // A null list type throws here, and the outer catch only logs it, so nothing is
            // queried or posted.
            Ln.d("EventsCursorRunnable(" + listType.toString() + ")");
            if (listType == EventListType.CHECK_IN) {
                // Assigning into the cache field, rather than a local, is what lets
                // eventsCheckinCursorEvent and its siblings produce this cursor later.
                cache.checkInCursor = cache.eventSpotStore.queryCheckInEvents();
            } else if (listType == EventListType.UPCOMING) {
                cache.upcomingCursor = cache.eventSpotStore.queryUpcomingEvents();
            } else if (listType == EventListType.CLOSED) {
                cache.closedCursor = cache.eventSpotStore.queryClosedEvents();
            }

            // The inner runnable reads the cache field when it runs on the event thread, not when
            // it is queued.
            cache.runOnEventThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        CursorResult cursorResult = null;
                        // Check-in is wrapped as EventCursor, upcoming as TicketCursor and closed
                        // as RegistrantCursor, matching the types the cache's producers return.
                        if (listType == EventListType.CHECK_IN) {
                            cursorResult = new EventCursor(cache.checkInCursor);
                        } else if (listType == EventListType.UPCOMING) {
                            cursorResult = new TicketCursor(cache.upcomingCursor);
                        } else if (listType == EventListType.CLOSED) {
                            cursorResult = new RegistrantCursor(cache.closedCursor);
                        }
                        if (cursorResult != null) {
                            cache.postEvent(cursorResult);
                        }
                    } catch (Exception e) {
                        Ln.e("EventsCursorRunnable: " + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            Ln.e("EventsCursorRunnable: " + e.getMessage());
        }
    }
}
