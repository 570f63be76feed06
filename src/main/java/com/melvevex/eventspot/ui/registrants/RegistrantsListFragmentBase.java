/*
 * Shows the registrants of the chosen event for one page type. The event reaches the fragment
 * through setEventInfo: from the cache's producer on registering, from the owner that answers
 * RegistrantsFragmentListCreationEvent, or from its screen for a single list. loadRegistrants then
 * asks the cache for that type's list, and the result comes back through updateCursor, which keeps
 * only cursors named by the current event id. Subclasses subscribe and call the public handle
 * methods, which track the search mode, the progress bar and reloads after check-in changes. The
 * adapter exists only between onActivityCreated and onDestroyView, which gates loading and cursor
 * swaps.
 */
package com.melvevex.eventspot.ui.registrants;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.github.rtyley.android.sherlock.roboguice.fragment.RoboSherlockListFragment;
import com.melvevex.eventspot.AnalyticsTracker;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.events.LogoutEvent;
import com.melvevex.eventspot.events.ScannedDataResultEvent;
import com.melvevex.eventspot.events.SearchBarCollapseEvent;
import com.melvevex.eventspot.events.SearchBarExpandEvent;
import com.melvevex.eventspot.events.SearchTextEvent;
import com.melvevex.eventspot.model.FlagHolder;
import com.melvevex.eventspot.model.NamedCursorResult;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.eventspot.ui.eventinfo.EventInfo;
import com.melvevex.eventspot.ui.eventinfo.EventInfoEvent;
import com.melvevex.eventspot.ui.events.EventsFragmentPageType;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfo;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfoActivity;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfoDialogFragment;
import com.google.inject.Inject;

/**
 * The registrants of one event, loaded by page type. Otto only sees the handlers that the
 * concrete pages declare, so they subscribe and call the handlers here.
 */
public class RegistrantsListFragmentBase extends RoboSherlockListFragment {

    @Inject
    EventSpotCache eventSpotCache;
    @Inject
    private AnalyticsTracker analyticsTracker;

    /**
     * Fixed per instance; it picks which cache load and search methods run and gives the page
     * name.
     */
    private final EventsFragmentPageType pageType;
    /**
     * A single list gets its event from its screen, not from a RegistrantsFragment.
     */
    private final boolean single;
    /**
     * Null until an event is set and again after logout; getEventId is then null and loads,
     * searches and scans do nothing.
     */
    private EventInfo eventInfo;
    /**
     * While true, updateCursor accepts only search results, so a full list that arrives late
     * cannot replace what the search shows.
     */
    private boolean searching = false;
    /**
     * Null before onActivityCreated and after onDestroyView; setEventInfo and updateCursor check
     * it before use.
     */
    private RegistrantsAdapter adapter;
    private View progressBar;

    public RegistrantsListFragmentBase(EventsFragmentPageType pageType) {
        // Pages default to non-single and get their event from a RegistrantsFragment.
        this(pageType, false);
    }

    public RegistrantsListFragmentBase(EventsFragmentPageType pageType, boolean single) {
        this.pageType = pageType;
        this.single = single;
    }

    public String getPageName() {
        // The enum constant's name, such as CHECK_IN, which EventsFragmentPageType.fromString
        // turns back into the type.
        return pageType.toString();
    }

    public EventsFragmentPageType getPageType() {
        return pageType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.registrants_fragment_list, container, false);
        // Kept for the refresh handlers, which toggle it; they run only while registered, and
        // registration comes after the view exists.
        progressBar = view.findViewById(R.id.regfraglist_progressbar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter must exist before register so an event delivered during registration passes
        // the check in setEventInfo and loads at once.
        adapter = new RegistrantsAdapter(getActivity());
        setListAdapter(adapter);
        // On registering, a page gets the chosen event from the cache's producer and loads it.
        eventSpotCache.register(this);
        // A single list loads with whatever event it holds (nothing if none); other lists announce
        // themselves so their owner can hand them the event.
        if (single) {
            loadRegistrants();
        } else {
            eventSpotCache.postEvent(new RegistrantsFragmentListCreationEvent(this));
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering first stops the subclass handlers before the adapter goes away.
        eventSpotCache.unregister(this);
        adapter = null;
        super.onDestroyView();
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
        // Without an adapter the event is only stored; a later setEventInfo, or onActivityCreated
        // for a single list, does the load.
        if (adapter != null) {
            loadRegistrants();
        }
    }

    public void updateEventInfo(EventInfoEvent event) {
        setEventInfo(event.getEventInfo());
    }

    /**
     * Shows a result only when it is for the current event; while searching, only search results.
     */
    public void updateCursor(NamedCursorResult result) {
        String eventId = getEventId();
        // Results are named by event id. With event 42 set, a cursor named 41 is ignored, and
        // while searching a non-search cursor named 42 is ignored too.
        if (adapter != null && eventId != null && eventId.equals(result.getName())
                && (!searching || result.isSearchResult())) {
            adapter.swapCursor(result.getCursor());
        }
    }

    public void handleLogoutEvent(LogoutEvent event) {
        eventInfo = null;
        if (adapter != null) {
            // The emptied list stays empty until a new event is set, since loads need an event id.
            adapter.swapCursor(null);
        }
    }

    public void handleRefreshProcessStartedEvent(FlagHolder event) {
        // Shows the bar for a true flag and hides it for false.
        progressBar.setVisibility(event.getFlag() ? View.VISIBLE : View.GONE);
    }

    public void handleRefreshProcessEndedEvent(RefreshEndedEvent event) {
        // Hidden whatever the counts, including the negative totals that mark failures.
        progressBar.setVisibility(View.GONE);
    }

    public void handleCheckInResultEvent(TicketInfoDialogFragment.CheckInResultEvent event) {
        // Reloads so the attended marks reflect the changed ticket.
        loadRegistrants();
    }

    public void handleCancelCheckInEvent(TicketInfoDialogFragment.CancelCheckInEvent event) {
        // Same reload after a check-in is cancelled.
        loadRegistrants();
    }

    /**
     * Opens the scanned ticket id in the current event.
     */
    public void handleScannedDataResultEvent(ScannedDataResultEvent event) {
        String eventId = getEventId();
        // Without a chosen event the scan is dropped and not tracked.
        if (eventId != null) {
            analyticsTracker.trackPaperScan();
            // A scan gives only the event and ticket ids; the other fields stay null and
            // guestCount is 0.
            openTicket(new TicketInfo(eventId, event.getText(), null, null, null, 0, null, null));
        }
    }

    public void handleSearchBarExpandEvent(SearchBarExpandEvent event) {
        // Only switches the mode; the shown list changes when search results arrive.
        searching = true;
    }

    public void handleSearchBarCollapseEvent(SearchBarCollapseEvent event) {
        // Clearing the flag first lets the full list from the reload pass the check in
        // updateCursor.
        searching = false;
        loadRegistrants();
    }

    public void handleSearchTextEvent(SearchTextEvent event) {
        String eventId = getEventId();
        // Text goes to the cache unchanged, empty text included; with no event nothing is
        // searched.
        if (eventId == null) {
            return;
        }
        if (EventsFragmentPageType.CHECK_IN == pageType) {
            eventSpotCache.searchCheckInRegistrants(eventId, event.getText());
        } else if (EventsFragmentPageType.UPCOMING == pageType) {
            eventSpotCache.searchUpcomingRegistrants(eventId, event.getText());
        } else if (EventsFragmentPageType.CLOSED == pageType) {
            eventSpotCache.searchClosedRegistrants(eventId, event.getText());
        }
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        Cursor c = adapter.getCursor();
        // A tap is ignored when there is no cursor yet or the position is past its end.
        if (c != null && c.moveToPosition(position)) {
            TicketInfo ticket = new TicketInfo(getEventId(),
                    c.getString(c.getColumnIndexOrThrow("ticketId")),
                    c.getString(c.getColumnIndexOrThrow("lastName")),
                    c.getString(c.getColumnIndexOrThrow("firstName")),
                    c.getString(c.getColumnIndexOrThrow("emailAddress")),
                    c.getInt(c.getColumnIndexOrThrow("guestCount")),
                    c.getString(c.getColumnIndexOrThrow("registrationStatus")),
                    c.getString(c.getColumnIndexOrThrow("paymentStatus")));
            // Counts the open as a search or list open, depending on the current mode.
            if (searching) {
                analyticsTracker.trackTicketSearch();
            } else {
                analyticsTracker.trackTicketList();
            }
            openTicket(ticket);
        }
    }

    private String getEventId() {
        return eventInfo == null ? null : eventInfo.getEventId();
    }

    private void loadRegistrants() {
        String eventId = getEventId();
        if (eventId == null) {
            return;
        }
        if (EventsFragmentPageType.CHECK_IN == pageType) {
            eventSpotCache.loadCheckInRegistrants(eventId);
        } else if (EventsFragmentPageType.UPCOMING == pageType) {
            eventSpotCache.loadUpcomingRegistrants(eventId);
        } else if (EventsFragmentPageType.CLOSED == pageType) {
            eventSpotCache.loadClosedRegistrants(eventId);
        }
    }

    private void openTicket(TicketInfo ticket) {
        Intent intent = new Intent(getActivity(), TicketInfoActivity.class);
        // The ticket travels serialized under TicketInfoDialogFragment's key.
        intent.putExtra(TicketInfoDialogFragment.intentTicketInfoKey, ticket);
        startActivity(intent);
    }

    /**
     * Rows show the name, the ticket id and a mark when the registrant has attended.
     */
    static class RegistrantsAdapter extends CursorAdapter {

        /**
         * Starts without a cursor and with flags 0, so it neither requeries nor watches content
         * changes; cursors come only through swapCursor.
         */
        RegistrantsAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View row = LayoutInflater.from(context).inflate(R.layout.registrants_fragment_item, parent, false);
            // The holder caches the name view; the ticket id and check mark are still looked up on
            // every bind.
            RegistrantsViewHolder holder = new RegistrantsViewHolder(this);
            holder.textView = (TextView) row.findViewById(R.id.regfragitem_name);
            row.setTag(holder);
            return row;
        }

        @Override
        public void bindView(View row, Context context, Cursor cursor) {
            RegistrantsViewHolder holder = (RegistrantsViewHolder) row.getTag();
            // The format gets the first name as its first argument and the last name as its
            // second.
            holder.textView.setText(context.getString(R.string.registrants_firstnamefirst,
                    cursor.getString(cursor.getColumnIndexOrThrow("firstName")),
                    cursor.getString(cursor.getColumnIndexOrThrow("lastName"))));
            ((TextView) row.findViewById(R.id.regfragitem_ticketid)).setText(
                    cursor.getString(cursor.getColumnIndexOrThrow("ticketId")));
            // Only the exact status ATTENDED counts; any other value, null included, hides the
            // mark. INVISIBLE keeps the image's space so rows stay aligned.
            boolean attended = "ATTENDED".equals(cursor.getString(cursor.getColumnIndexOrThrow("registrationStatus")));
            row.findViewById(R.id.regfragitem_check_image).setVisibility(attended ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
