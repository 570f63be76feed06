/*
 * Shows the upcoming page of the registrant list using RegistrantsListFragmentBase. It receives
 * NamedCursor results and EventInfoUpdateEvent changes from the Otto bus and forwards both to the
 * base class. Inherited refresh, search and logout handlers are overridden only to carry
 * @Subscribe, which Otto needs on the concrete class. Check-in result, cancel and scan events are
 * not handled here.
 */
package com.melvevex.eventspot.ui.registrants;

import com.melvevex.eventspot.model.EventInfoUpdateEvent;
import com.melvevex.eventspot.events.LogoutEvent;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.eventspot.model.FlagHolder;
import com.melvevex.eventspot.model.NamedCursor;
import com.melvevex.eventspot.events.SearchBarCollapseEvent;
import com.melvevex.eventspot.events.SearchBarExpandEvent;
import com.melvevex.eventspot.events.SearchTextEvent;
import com.melvevex.eventspot.ui.events.EventsFragmentPageType;
import com.squareup.otto.Subscribe;

import roboguice.util.Ln;

public class UpcomingRegistrantsListFragment extends RegistrantsListFragmentBase {

    /**
     * Fixes the page type to UPCOMING, which is the key RegistrantsFragment uses to cache and
     * restore this page.
     */
    public UpcomingRegistrantsListFragment() {
        super(EventsFragmentPageType.UPCOMING);
        Ln.d("constructor:" + String.valueOf(getPageName()));
    }

    /**
     * NamedCursor is the cursor type routed to this page, and also to the single-list variant.
     */
    @Subscribe
    public void handleRegistrantsUpcomingCursorEvent(NamedCursor event) {
        super.updateCursor(event);
    }

    /**
     * Event-info changes for this page arrive as EventInfoUpdateEvent.
     */
    @Subscribe
    public void handleUpcomingEventInfoEvent(EventInfoUpdateEvent event) {
        super.updateEventInfo(event);
    }

    /**
     * Present only so Otto registers the handler on this class.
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
