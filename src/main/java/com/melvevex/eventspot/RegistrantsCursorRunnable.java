/*
 * Base for runnables that query one event's registrants. It stores the cursor, paired with the
 * event id, in the host field that matches the list type. It then hands a cache step for that list
 * to the event thread.
 */
package com.melvevex.eventspot;

import android.database.Cursor;

import com.melvevex.eventspot.model.CursorNamePair;

import roboguice.util.Ln;

abstract class RegistrantsCursorRunnable implements Runnable {

    final EventSpotCache host;

    private String eventId;
    /**
     * Chooses the host field that receives the cursor. A null list type stores nothing but still
     * dispatches the cache step.
     */
    private ListType listType;
    
    public RegistrantsCursorRunnable(EventSpotCache host, String eventId, ListType listType) {
        this.host = host;
        this.eventId = eventId;
        this.listType = listType;
    }
    
    @Override
    public void run() {
        Ln.d("RegistrantsCursorRunnable.run");
        // Any exception, including one from the query, is only logged, so nothing is cached or
        // dispatched.
        try {
            // open the registrants cursor
            Cursor cursor = host.eventSpotStore.queryRegistrants(eventId);
            // cache the cursor
            if (ListType.CHECK_IN == listType) {
                host.checkInRegistrants = new CursorNamePair(cursor, eventId);
            } else if (ListType.UPCOMING == listType){
                host.upcomingRegistrants = new CursorNamePair(cursor, eventId);
            } else if (ListType.CLOSED == listType){
                host.closedRegistrants = new CursorNamePair(cursor, eventId);
            }
            // dispatch the caching of the cursor to the event owner thread
            host.runOnEventThread(new CacheRegistrantCursorRunnable(host, listType));
        } catch (Exception e) {
            Ln.e(e.getMessage());
        }
    }

}
