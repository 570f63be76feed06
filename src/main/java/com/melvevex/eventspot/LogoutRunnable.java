/*
 * Runs on the worker after logout has cancelled both queues. It wipes the stored data, then the
 * in-memory cursors and pending map. Only then does it post LogoutEvent on the event thread, so
 * subscribers react after the data is gone.
 */
package com.melvevex.eventspot;

import com.melvevex.eventspot.events.LogoutEvent;

import roboguice.util.Ln;

/**
 * Implements the worker poster operation.
 */
class LogoutRunnable implements Runnable {
    final EventSpotCache cache;

    LogoutRunnable(EventSpotCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        Ln.d("LogoutRunnable.run()");
        cache.eventSpotStore.clearAll();
        cache.clearCache();
        cache.runOnEventThread(new Runnable() {
            @Override
            public void run() {
                cache.postEvent(new LogoutEvent());
            }
        });
    }
}
