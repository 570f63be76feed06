package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Wrapper class that holds a tickets cursor.
 */
public class TicketCursor extends CursorResult {

    /**
     * Its type marks the cursor as holding ticket data.
     */
    public TicketCursor(Cursor cursor) {
        super(cursor);
    }

}
