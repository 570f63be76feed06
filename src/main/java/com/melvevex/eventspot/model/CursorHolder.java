/*
 * Base class for typed cursor wrappers; keeps the given cursor, which may be null, unchanged.
 */
package com.melvevex.eventspot.model;

import android.database.Cursor;

public abstract class CursorHolder {

    private Cursor cursor = null;

    public CursorHolder(Cursor cursor) {
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return this.cursor;
    }

}
