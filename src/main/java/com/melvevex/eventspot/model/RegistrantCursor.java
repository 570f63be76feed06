package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Wrapper class that holds a registrants cursor.
 */
public class RegistrantCursor extends CursorResult {

    /**
     * Its type marks the cursor as holding registrants rows.
     */
    public RegistrantCursor(Cursor cursor) {
        super(cursor);
    }

}
