/*
 * Shows the check-in page of the registrant list, using the shared list behaviour of
 * RegistrantsListFragmentBase. The constructor fixes the page type, and each handler passes its
 * event straight to the base class. The Otto bus finds subscriber methods only on the registered
 * object's own class, not on its superclasses, so each inherited handler is overridden here purely
 * to carry @Subscribe. Besides the refresh, search and logout events that every page receives,
 * this page also subscribes to check-in result, cancel and scan events.
 */
package com.melvevex.eventspot.ui.registrants;

import com.melvevex.eventspot.model.EventInfoRefreshEvent;
import com.melvevex.eventspot.events.LogoutEvent;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.eventspot.model.FlagHolder;
import com.melvevex.eventspot.model.SortedCursorResult;
import com.melvevex.eventspot.events.ScannedDataResultEvent;
import com.melvevex.eventspot.events.SearchBarCollapseEvent;
import com.melvevex.eventspot.events.SearchBarExpandEvent;
import com.melvevex.eventspot.events.SearchTextEvent;
import com.melvevex.eventspot.ui.events.EventsFragmentPageType;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfoDialogFragment;
import com.squareup.otto.Subscribe;

import roboguice.util.Ln;

public class CheckinRegistrantsListFragment extends RegistrantsListFragmentBase {

    /**
     * Passes CHECK_IN to the base so that getPageType reports this page. RegistrantsFragment uses
     * that type as the map key when it adopts a restored page.
     */
    public CheckinRegistrantsListFragment() {
        super(EventsFragmentPageType.CHECK_IN);
        Ln.d("constructor:" + String.valueOf(getPageName()));
    }

    /**
     * Picks SortedCursorResult cursors from the bus. The upcoming page takes NamedCursor and the
     * closed page takes FilteredCursorResult, so each page gets its own data without filtering by
     * name.
     */
    @Subscribe
    public void handleRegistrantsCheckInCursorEvent(SortedCursorResult event) {
        super.updateCursor(event);
    }

    /**
     * Only this page reacts to EventInfoRefreshEvent. The other pages use the delete and update
     * event types.
     */
    @Subscribe
    public void handleCheckInEventInfoEvent(EventInfoRefreshEvent event) {
        super.updateEventInfo(event);
    }

    /**
     * Overridden only so Otto sees the annotation. Removing any of these overrides silently stops
     * delivery of that event type to this page.
     */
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

    /**
     * Check-in result, cancel and scan handlers appear on this page and on the single-list
     * variant, but not on the upcoming or closed pages.
     */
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
