package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Wrapper class that holds an events cursor.
 */
public class EventCursor extends CursorResult {

    /**
     * Its type marks the cursor as holding events rows.
     */
    public EventCursor(Cursor cursor) {
        super(cursor);
    }

}
