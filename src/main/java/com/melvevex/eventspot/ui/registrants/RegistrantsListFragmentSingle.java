/*
 * A standalone registrant list that runs outside the paged RegistrantsFragment and takes its event
 * from the hosting activity's intent. Before the base class's onActivityCreated runs, it reads a
 * serialized EventInfo from the intent extras, hands it to setEventInfo and shows its title in the
 * activity. It subscribes to all three cursor result types, so any of them updates this single
 * list. It also receives check-in, cancel, scan, search and logout events, each re-declared for
 * Otto. Unlike the paged lists it has no refresh or event-info handlers.
 */
package com.melvevex.eventspot.ui.registrants;

import android.content.Intent;
import android.os.Bundle;

import com.melvevex.eventspot.AnalyticsTracker;
import com.melvevex.eventspot.model.FilteredCursorResult;
import com.melvevex.eventspot.events.LogoutEvent;
import com.melvevex.eventspot.model.NamedCursor;
import com.melvevex.eventspot.model.SortedCursorResult;
import com.melvevex.eventspot.events.ScannedDataResultEvent;
import com.melvevex.eventspot.events.SearchBarCollapseEvent;
import com.melvevex.eventspot.events.SearchBarExpandEvent;
import com.melvevex.eventspot.events.SearchTextEvent;
import com.melvevex.eventspot.ui.eventinfo.EventInfo;
import com.melvevex.eventspot.ui.events.EventsFragmentPageType;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfoDialogFragment;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.io.Serializable;

public class RegistrantsListFragmentSingle extends RegistrantsListFragmentBase {

    @Inject
    private AnalyticsTracker tracker;

    /**
     * Uses the CHECK_IN type with the two-argument base constructor. The paged subclasses use the
     * one-argument form.
     */
    public RegistrantsListFragmentSingle() {
        super(EventsFragmentPageType.CHECK_IN, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs before super.onActivityCreated, so the event info is already set when the base
        // class's setup reads it.
        Intent intent = getActivity().getIntent();
        if(intent != null) {
            Bundle data = intent.getExtras();
            if(data != null) {
                Serializable s = data.getSerializable("com.melvevex.eventspot.ui.registrants.RegistrantsListFragmentSingle.EventInfo");
                if(s != null) {
                    // The cast throws ClassCastException if the extra under this key holds another
                    // Serializable type.
                    EventInfo info = (EventInfo) s;
                    setEventInfo(info);
                    getActivity().setTitle(info.getTitle());
                }
            }
        }

        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Records the same registrant-list view that RegistrantsFragment records on its own
        // resume.
        tracker.trackRegistrantList();
    }

    /**
     * Takes check-in cursors. The next two handlers take the upcoming and closed cursor types, and
     * all three feed the same list.
     */
    @Subscribe
    public void handleRegistrantsCheckInCursorEvent(SortedCursorResult event) {
        super.updateCursor(event);
    }

    @Subscribe
    public void handleRegistrantsUpcomingCursorEvent(NamedCursor event) {
        super.updateCursor(event);
    }

    @Subscribe
    public void handleRegistrantsClosedCursorEvent(FilteredCursorResult event) {
        super.updateCursor(event);
    }

    @Override
    @Subscribe
    public void handleLogoutEvent(LogoutEvent event) {
        super.handleLogoutEvent(event);
    }

    @Override
    @Subscribe
    public void handleCheckInResultEvent(TicketInfoDialogFragment.CheckInResultEvent event) {
        super.handleCheckInResultEvent(event);
    }

    @Override
    @Subscribe
    public void handleCancelCheckInEvent(TicketInfoDialogFragment.CancelCheckInEvent event) {
        super.handleCancelCheckInEvent(event);
    }

    @Override
    @Subscribe
    public void handleScannedDataResultEvent(ScannedDataResultEvent event) {
        super.handleScannedDataResultEvent(event);
    }

    @Override
    @Subscribe
    public void handleSearchBarExpandEvent(SearchBarExpandEvent event) {
        super.handleSearchBarExpandEvent(event);
    }

    @Override
    @Subscribe
    public void handleSearchBarCollapseEvent(SearchBarCollapseEvent event) {
        super.handleSearchBarCollapseEvent(event);
    }

    @Override
    @Subscribe
    public void handleSearchTextEvent(SearchTextEvent event) {
        super.handleSearchTextEvent(event);
    }
}
