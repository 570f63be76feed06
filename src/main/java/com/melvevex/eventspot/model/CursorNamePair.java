package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Holder class that contains a cursor and a name.
 */
public class CursorNamePair {
    /**
     * Stored as given; this class does not close the cursor and does not check for null.
     */
    private Cursor cursor;
    private String name;

    public CursorNamePair(Cursor cursor, String name) {
        this.cursor = cursor;
        this.name = name;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public String getName() {
        return name;
    }
}
