/*
 * Runs on the event thread and posts the host's current refreshing flag as a FlagHolder event.
 */
package com.melvevex.eventspot;

import com.melvevex.eventspot.model.FlagHolder;

import roboguice.util.Ln;

class RefreshStartedRunnable implements Runnable {

    final EventSpotCache host;

    RefreshStartedRunnable(EventSpotCache host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        Ln.d("RefreshProcessStartedRunnable.run()");
        host.postEvent(new FlagHolder(host.isRefreshing()));
    }

}
