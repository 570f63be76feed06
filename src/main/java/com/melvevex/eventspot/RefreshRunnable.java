/*
 * Refreshes event data in the background. It clears the host cache and tells the event thread that
 * a refresh has started. When the device is online and a user is present, it downloads events and
 * counts the check-in, upcoming and closed rows. It then posts those counts and reloads the event
 * lists.
 */
package com.melvevex.eventspot;

import android.database.Cursor;

import roboguice.util.Ln;

class RefreshRunnable implements Runnable {

    final EventSpotCache host;

    RefreshRunnable(EventSpotCache host) {
        this.host = host;
    }
    
    @Override
    public void run() {
        Ln.d("RefreshProcessRunnable.run()");
        host.clearCache();
        host.runOnEventThread(new RefreshStartedRunnable(host));
        // Stays -1 when offline, so listeners can tell an offline refresh apart from zero events.
        // A negative download result also skips the counting.
        int eventCount = -1;
        int upcomingCount = 0;
        int completeCount = 0;
        int checkInCount = 0;
        if (host.networkMonitor.isConnected())
        {
            if (host.hasUser()) {
                eventCount = host.downloadEvents();
                if (eventCount >= 0) {
                    Cursor c = host.eventSpotStore.queryCheckInEvents();
                    if (c != null)
                    {
                        checkInCount += c.getCount();
                        c.close();
                    }
                    c = host.eventSpotStore.queryUpcomingEvents();
                    if (c != null)
                    {
                        upcomingCount += c.getCount();
                        c.close();
                    }
                    c = host.eventSpotStore.queryClosedEvents();
                    if (c != null)
                    {
                        completeCount += c.getCount();
                        c.close();
                    }
                }
            } else {
                // With no user, the refresh reports an empty result of 0 rather than -1.
                eventCount = 0;
            }
        }
        host.runOnEventThread(new RefreshEndedRunnable(host, checkInCount, upcomingCount, completeCount, eventCount));
        // The refreshing flag is cleared only after the ended notice has been queued. The lists
        // are reloaded only when a user is present.
        host.setRefreshing(false);
        if (host.hasUser()) {
            host.loadEventLists();
        }
    }
    
}
