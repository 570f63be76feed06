package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Concrete, plain type of NamedCursorResult; searchResult defaults to false.
 */
public class NamedCursor extends NamedCursorResult {

    public NamedCursor(Cursor cursor, String name) {
        super(cursor, name);
    }

    public NamedCursor(Cursor cursor, String name, boolean searchResult) {
        super(cursor, name, searchResult);
    }

}
