/*
 * Shows the closed page of the registrant list on top of RegistrantsListFragmentBase. It takes
 * FilteredCursorResult cursors and EventInfoDeleteEvent updates from the Otto bus and passes them
 * to the base class. It re-declares the inherited refresh, search and logout handlers so Otto,
 * which does not scan superclasses, can find them. This page has no check-in, cancel or scan
 * handlers.
 */
package com.melvevex.eventspot.ui.registrants;

import com.melvevex.eventspot.model.EventInfoDeleteEvent;
import com.melvevex.eventspot.events.LogoutEvent;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.eventspot.model.FlagHolder;
import com.melvevex.eventspot.model.FilteredCursorResult;
import com.melvevex.eventspot.events.SearchBarCollapseEvent;
import com.melvevex.eventspot.events.SearchBarExpandEvent;
import com.melvevex.eventspot.events.SearchTextEvent;
import com.melvevex.eventspot.ui.events.EventsFragmentPageType;
import com.squareup.otto.Subscribe;

import roboguice.util.Ln;

public class ClosedRegistrantsListFragment extends RegistrantsListFragmentBase {

    /**
     * Passes CLOSED as the page type. createPageFragment in RegistrantsFragment builds this class
     * for that type.
     */
    public ClosedRegistrantsListFragment() {
        super(EventsFragmentPageType.CLOSED);
        Ln.d("constructor:" + String.valueOf(getPageName()));
    }

    /**
     * The event class alone decides which page gets a cursor. FilteredCursorResult reaches only
     * this page and the single-list variant.
     */
    @Subscribe
    public void handleRegistrantsClosedCursorEvent(FilteredCursorResult event) {
        super.updateCursor(event);
    }

    /**
     * Closed pages take event-info changes as EventInfoDeleteEvent, unlike the refresh and update
     * events used by the other two pages.
     */
    @Subscribe
    public void handleClosedEventInfoEvent(EventInfoDeleteEvent event) {
        super.updateEventInfo(event);
    }

    @Override
    @Subscribe
    public void handleLogoutEvent(LogoutEvent event) {
        super.handleLogoutEvent(event);
    }

    @Override
    @Subscribe
    public void handleRefreshProcessStartedEvent(FlagHolder event) {
        super.handleRefreshProcessStartedEvent(event);
    }

    @Override
    @Subscribe
    public void handleRefreshProcessEndedEvent(RefreshEndedEvent event) {
        super.handleRefreshProcessEndedEvent(event);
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
