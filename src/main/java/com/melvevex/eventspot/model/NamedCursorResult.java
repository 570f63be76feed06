package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Wrapper class that holds a cursor together with a name and a flag.
 */
public abstract class NamedCursorResult extends CursorResult {

    private String name;
    private boolean searchResult;

    /**
     * Leaving out the flag means not a search result.
     */
    public NamedCursorResult(Cursor cursor, String name) {
        this(cursor, name, false);
    }

    /**
     * Name and flag are stored as given and are read-only afterwards.
     */
    public NamedCursorResult(Cursor cursor, String name, boolean searchResult) {
        super(cursor);
        this.name = name;
        this.searchResult = searchResult;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSearchResult() {
        return this.searchResult;
    }

}
