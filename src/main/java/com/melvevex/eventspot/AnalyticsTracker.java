package com.melvevex.eventspot;

import android.app.Application;

import com.google.a.a.a.aa;
import com.google.a.a.a.aq;
import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * As a singleton, the tracker is configured once per injector.
 */
@Singleton
public final class AnalyticsTracker {
    private aa analytics;
    private aq tracker;

    @Inject
    private AnalyticsTracker(Application application) {
        analytics = aa.a(application);

        // The tracker id is a fixed string, so events go only to that one property.
        com.google.a.a.a.q.a().a(20);

        tracker = analytics.a("UA-XXXXXXXX-X");
    }

    private aq getTracker() {
        return tracker;
    }

    /**
     * Scans are sent as events in category "EVS", action "Scan", with the ticket kind as the label
     * and a value of 0.
     */
    public void trackPaperScan() {
        aq appTracker = getTracker();
        appTracker.a("EVS", "Scan", "Paper", 0L);
    }

    public void trackPassbookScan() {
        aq appTracker = getTracker();
        appTracker.a("EVS", "Scan", "Passbook", 0L);
    }

    public void trackTicketSearch() {
        aq appTracker = getTracker();
        appTracker.a("EVS", "GetTicketDetails", "Search", 0L);
    }

    public void trackTicketList() {
        aq appTracker = getTracker();
        appTracker.a("EVS", "GetTicketDetails", "List", 0L);
    }

    /**
     * These methods record screen views by name, not events.
     */
    public void trackSettings() {
        aq appTracker = getTracker();
        appTracker.a("Settings");
    }

    public void trackHelp() {
        aq appTracker = getTracker();
        appTracker.a("Help");
    }

    public void trackEventList() {
        aq appTracker = getTracker();
        appTracker.a("Event List");
    }

    public void trackRegistrantList() {
        aq appTracker = getTracker();
        appTracker.a("Registrant List");
    }

    public void trackTicketDetails() {
        aq appTracker = getTracker();
        appTracker.a("Ticket Details");
    }
}
