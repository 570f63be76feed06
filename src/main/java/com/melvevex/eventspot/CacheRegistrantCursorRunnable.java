/*
 * Runs on the event thread when queryRegistrantsCache finds that the retained registrants pair
 * already belongs to the requested event, and republishes that pair without a new store query. The
 * registrant type picks which retained pair to read and which result type wraps it. Subscribers of
 * the matching list then receive the same cursor and event id again.
 */
package com.melvevex.eventspot;

import com.melvevex.eventspot.model.FilteredCursorResult;
import com.melvevex.eventspot.model.NamedCursor;
import com.melvevex.eventspot.model.NamedCursorResult;
import com.melvevex.eventspot.model.SortedCursorResult;

import roboguice.util.Ln;

/**
 * Republishes the retained registrants cursor of the given registrant type.
 */
class CacheRegistrantCursorRunnable implements Runnable {
    final EventSpotCache cache;
    private ListType registrantType;

    public CacheRegistrantCursorRunnable(EventSpotCache cache, ListType registrantType) {
        this.cache = cache;
        this.registrantType = registrantType;
    }

    @Override
    public void run() {
        Ln.d("CacheRegistrantCursorRunnable.run");
        try {
            NamedCursorResult cursor = null;
            // Check-in maps to SortedCursorResult, upcoming to NamedCursor and closed to
            // FilteredCursorResult. Any other type leaves the cursor null, so nothing is posted.
            if (ListType.CHECK_IN == registrantType) {
                cursor = new SortedCursorResult(cache.checkInRegistrants.getCursor(), cache.checkInRegistrants.getName());
            } else if (ListType.UPCOMING == registrantType) {
                cursor = new NamedCursor(cache.upcomingRegistrants.getCursor(), cache.upcomingRegistrants.getName());
            } else if (ListType.CLOSED == registrantType) {
                cursor = new FilteredCursorResult(cache.closedRegistrants.getCursor(), cache.closedRegistrants.getName());
            }
            if (cursor != null) {
                cache.postEvent(cursor);
            }
        } catch (Exception e) {
            // If clearCache nulls the pair before this runs, the resulting exception is only
            // logged.
            Ln.e(e.getMessage());
        }
    }
}
