package com.melvevex.eventspot;

import com.melvevex.eventspot.events.NoNetworkConnectionEvent;

/**
 * {@link Runnable} implementation for when the network isn't available.  Posts the
 * {@link NoNetworkConnectionEvent}.
 */
public class NoNetworkRunnable implements Runnable {
    final EventSpotCache cache;

    public NoNetworkRunnable(EventSpotCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        // Run on the event thread by postToNetwork instead of running the request.
        cache.postEvent(new NoNetworkConnectionEvent());
    }
}
