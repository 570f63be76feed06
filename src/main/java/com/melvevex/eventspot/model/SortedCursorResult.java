package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Only the type differs from NamedCursor; searchResult defaults to false.
 */
public class SortedCursorResult extends NamedCursorResult {

    public SortedCursorResult(Cursor cursor, String name) {
        super(cursor, name);
    }

    public SortedCursorResult(Cursor cursor, String name, boolean searchResult) {
        super(cursor, name, searchResult);
    }
}
