/*
 * Searches an event's registrants by prefix and posts the result on the event thread. When nothing
 * matches and the upper-cased text is a valid ticket id, it falls back to the guest table. It
 * inserts a guest row when none exists and rebuilds the table when more than one row exists. The
 * cursor is then wrapped by list type: sorted for check-in, plain for upcoming, filtered for
 * closed.
 */
package com.melvevex.eventspot;

import android.database.Cursor;

import com.melvevex.eventspot.model.FilteredCursorResult;
import com.melvevex.eventspot.model.NamedCursor;
import com.melvevex.eventspot.model.NamedCursorResult;
import com.melvevex.eventspot.model.SortedCursorResult;
import com.melvevex.eventspot.di.UiUtils;

import roboguice.util.Ln;

class SearchRunnable implements Runnable {
    
    final EventSpotCache host;

    ListType listType;
    String eventId;
    private String searchText;
    
    public SearchRunnable(EventSpotCache host, ListType listType, String eventId, String searchText) {
        this.host = host;
        this.listType = listType;
        this.eventId = eventId;
        this.searchText = searchText;
    }

    @Override
    public void run() {
        try {
            Ln.d("SearchTextRegistrantsCursorRunnable");
            // searchRegistrants appends % to the text, so "smi" matches a last name, first name or
            // ticket id that starts with it.
            Cursor cursor = host.eventSpotStore.searchRegistrants(eventId, searchText);
            Ln.d("SearchTextRegistrantsCursorRunnable: rows = " + String.valueOf(cursor.getCount()));
            // check whether the user may be trying to search for a different ticketId
            if (cursor.getCount() == 0) {
                // The text is upper-cased before validation and lookup, so a ticket id typed in
                // lowercase is checked and stored in upper case.
                String ticketId = searchText.toUpperCase();
                if (UiUtils.isValidTicketId(ticketId))
                {
                    Ln.d("SearchTextRegistrantsCursorRunnable: the search text is a valid form ticket Id");
                    // see if a registration for the ticket id has been queried
                    cursor.close();
                    cursor = host.eventSpotStore.queryGuests(eventId, ticketId);
                    // When no guest row exists yet, a placeholder named Guest is inserted and the
                    // query is run again.
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        host.eventSpotStore.insertGuest(eventId, ticketId);
                        cursor = host.eventSpotStore.queryGuests(eventId, ticketId);
                    } else if (cursor.getCount() > 1) {
                        // this shouldn't happen, make sure
                        cursor.close();
                        // clearGuests empties the whole guest table, not just this ticket, before
                        // the single row is reinserted.
                        host.eventSpotStore.clearGuests();
                        host.eventSpotStore.insertGuest(eventId, ticketId);
                        cursor = host.eventSpotStore.queryGuests(eventId, ticketId);
                    }
                }
            }
            // Copied into a final local so the anonymous runnable can capture it.
            final Cursor result = cursor;
            host.runOnEventThread(new Runnable () { 

                @Override
                public void run() {
                    try {
                        NamedCursorResult namedCursor = null; 
                        if (ListType.CHECK_IN == listType) { 
                            namedCursor = new SortedCursorResult(result, eventId, true);
                        } else if (ListType.UPCOMING == listType){
                            namedCursor = new NamedCursor(result, eventId, true);
                        } else if (ListType.CLOSED == listType){
                            namedCursor = new FilteredCursorResult(result, eventId, true);
                        }
                        // Posts only when a list type matched and a cursor exists. Otherwise the
                        // event thread posts nothing.
                        if (namedCursor != null && result != null) {
                            host.postEvent(namedCursor);
                        }
                    } catch (Exception e) {
                        Ln.e(e.getMessage());
                    }
                }});
        } catch (Exception e) {
            // Failures in the query or in the guest fallback are only logged, so no result event
            // is posted.
            Ln.e(e.getMessage());
        }
    }

}
