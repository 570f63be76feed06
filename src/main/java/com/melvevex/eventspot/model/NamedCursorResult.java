package com.melvevex.eventspot.model;

import android.database.Cursor;

/**
 * Wrapper class that holds a cursor together with a name and a flag.
 */
public abstract class NamedCursorResult extends CursorResult {

    private String name;
    private boolean caseSensitive;

    /**
     * Leaving out the flag means not case-sensitive.
     */
    public NamedCursorResult(Cursor cursor, String name) {
        this(cursor, name, false);
    }

    /**
     * Name and flag are stored as given and are read-only afterwards.
     */
    public NamedCursorResult(Cursor cursor, String name, boolean caseSensitive) {
        super(cursor);
        this.name = name;
        this.caseSensitive = caseSensitive;
    }

    public String getName() {
        return this.name;
    }

    public boolean isCaseSensitive() {
        return this.caseSensitive;
    }

}
