package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Wrapper class that holds a database cursor.
 */
public abstract class CursorResult extends CursorHolder {

    /**
     * Adds nothing to CursorHolder and stays abstract.
     */
    public CursorResult(Cursor cursor) {
        super(cursor);
    }

}
