package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Only the type differs from NamedCursor; searchResult defaults to false.
 */
public class FilteredCursorResult extends NamedCursorResult {

    public FilteredCursorResult(Cursor cursor, String name) {
        super(cursor, name);
    }

    public FilteredCursorResult(Cursor cursor, String name, boolean searchResult) {
        super(cursor, name, searchResult);
    }
}
