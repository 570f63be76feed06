/*
 * Guice builds one shared instance through the private injected constructor. That constructor
 * derives an aa from the Application and keeps the aq that aa returns for a fixed id string, so
 * every caller reaches the same aq. Each public method forwards one fixed argument set to that aq:
 * four methods pass "EVS", two more strings and 0L, and five pass a single string.
 */
package com.melvevex.eventspot;

import android.app.Application;

import com.google.a.a.a.aa;
import com.google.a.a.a.aq;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public final class AnalyticsTracker {
    private aa analytics;
    private aq tracker;

    @Inject
    private AnalyticsTracker(Application application) {
        analytics = aa.a(application);

        com.google.a.a.a.q.a().a(20);

        tracker = analytics.a("UA-XXXXXXXX-X");
    }

    private aq getTracker() {
        return tracker;
    }

    public void trackPaperScan() {
        getTracker().a("EVS", "Scan", "Paper", 0L);
    }

    public void trackPassbookScan() {
        getTracker().a("EVS", "Scan", "Passbook", 0L);
    }

    public void trackTicketSearch() {
        getTracker().a("EVS", "GetTicketDetails", "Search", 0L);
    }

    public void trackTicketList() {
        getTracker().a("EVS", "GetTicketDetails", "List", 0L);
    }

    public void trackSettings() {
        getTracker().a("Settings");
    }

    public void trackHelp() {
        getTracker().a("Help");
    }

    public void trackEventList() {
        getTracker().a("Event List");
    }

    public void trackRegistrantList() {
        getTracker().a("Registrant List");
    }

    public void trackTicketDetails() {
        getTracker().a("Ticket Details");
    }
}
