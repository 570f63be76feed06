/*
 * Posts the RefreshEndedEvent carrying the counts given at construction, on whichever thread runs
 * it.
 */
package com.melvevex.eventspot;

import com.melvevex.eventspot.model.RefreshEndedEvent;

import roboguice.util.Ln;

/**
 * Posts the event that ends the refresh process.
 */
class RefreshEndedRunnable implements Runnable {
    final EventSpotCache cache;
    private int checkInCount;
    private int upcomingCount;
    private int closedCount;
    private int totalCount;

    public RefreshEndedRunnable(EventSpotCache cache, int checkInCount, int upcomingCount, int closedCount, int totalCount) {
        this.cache = cache;
        this.checkInCount = checkInCount;
        this.upcomingCount = upcomingCount;
        this.closedCount = closedCount;
        this.totalCount = totalCount;
    }

    @Override
    public void run() {
        Ln.d("RefreshProcessEndedRunnable.run()");
        // The event is built from the check-in count, the closed count and the total, in that
        // argument order. The upcoming count is not passed.
        cache.postEvent(new RefreshEndedEvent(checkInCount, closedCount, totalCount));
    }
}
