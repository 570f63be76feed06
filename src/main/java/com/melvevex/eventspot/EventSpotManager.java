package com.melvevex.eventspot;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melvevex.api.ApiException;
import com.melvevex.eventspot.database.EventSpotDatabase;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfo;
import com.melvevex.rest.v1.model.AttendedStatus;
import com.melvevex.rest.v1.model.EventStatus;
import com.melvevex.util.DateParser;
import com.google.inject.Inject;

import java.io.InputStream;
import java.util.Date;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import roboguice.util.Ln;

/**
 * The goals of this class are to abstract out queries and commands so the consumer does not have to be
 * aware of the database structure and to separate the SQL code from the presentation logic.
 */
public class EventSpotManager {

    private static final String[] EVENT_COLUMNS = { "_id",
                                                    "name",
                                                    "startDate", 
                                                    "registered",
                                                    "eventId"};

    private static final String[] REGISTRANT_COLUMNS = { "_id",
                                                         "lastName",
                                                         "firstName",
                                                         "ticketId",
                                                         "registrationStatus",
                                                         "guestCount",
                                                         "paymentStatus",
                                                         "emailAddress"};


    /**
     * Field injection is redundant here because the constructor sets the same helper.
     */
    @Inject
    private EventSpotDatabase helper;
    private SQLiteDatabase db;

    @Inject
    public EventSpotManager(EventSpotDatabase helper){
        Ln.d("EventSpotManager constructor - begins"); //$NON-NLS-1$
        this.helper = helper;
        // The database is opened once and kept for the life of this manager.
        this.db = helper.getWritableDatabase();
        Ln.d("EventSpotManager constructor - ends"); //$NON-NLS-1$
    }

    /** 
     * parse the event xml resource creating Event rows in the eventspot table 
     */
    public String parseEvents(InputStream is) throws ApiException {
        String nextUrl = null;
        try {
            // Get a new pull parser from XmlPullParserFactory 
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            // Xml doc vs tag scope
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            // Support nested tags, thus the need for a stack
            Stack<String> tagstack = new Stack<String> ();
            // set the input stream, null for the encoding scheme
            parser.setInput(is, null);
            
            // The whole page is written in one transaction; any exception rolls every insert back
            // and is rethrown as ApiException.
            db.beginTransaction();

            int parserEventType = parser.getEventType();  
            String tagName = ""; //$NON-NLS-1$
            String title = null;
            String registered = null;
            String startDate = null;
            String endDate = null;
            String status = null;
            String rsvpLink = null;
            String checkInAvailable = null;
            boolean inEntry = false;
            
            while (parserEventType != XmlPullParser.END_DOCUMENT) {
                if (parserEventType == XmlPullParser.START_TAG) { 
                    // The tag stack keeps the enclosing tag, so text after a child closes is
                    // matched against the parent's name again.
                    tagstack.push(tagName);
                    tagName = parser.getName();
                    if ("entry".compareTo(tagName) == 0) //$NON-NLS-1$
                    {
                        inEntry = true;
                    }
                    // Links inside entries belong to the entries, so only feed-level links can
                    // give the next page.
                    if (!inEntry && "link".compareTo(tagName) == 0) { //$NON-NLS-1$
                        nextUrl = findNextLink(parser);
                    }
                } else if(parserEventType == XmlPullParser.END_TAG) {
                    tagName = tagstack.pop();
                    String endTag = parser.getName();
                    if ("Event".compareTo(endTag) == 0) { //$NON-NLS-1$
                        // Only active, complete and cancelled events are stored; other statuses
                        // are skipped. A missing Status throws here and aborts the page.
                        if (status.compareTo(EventStatus.ACTIVE.toString()) == 0 || 
                            status.compareTo(EventStatus.COMPLETE.toString()) == 0 ||
                            status.compareTo(EventStatus.CANCELLED.toString()) == 0) {
                            Uri eventUri = Uri.parse(rsvpLink);
                            // The event id is read from the oeidk query parameter of the
                            // registration url.
                            String eventId = eventUri.getQueryParameter("oeidk"); //$NON-NLS-1$
                            // Create a content valuse
                            ContentValues values = new ContentValues();
                            // insert the record
                            values.put("name", title);
                            values.put("status", status);
                            // A missing or non-numeric Registered value throws and aborts the
                            // whole page.
                            values.put("registered", Integer.parseInt(registered));
                            values.put("eventId", eventId);
                            values.put("checkInAvailable", checkInAvailable);
                            values.put("startDate", DateParser.parseMillis(startDate));
                            values.put("endDate", DateParser.parseMillis(endDate));
                            try {
                                // A failed single insert is only logged, so the other rows of the
                                // page are still committed.
                                db.insertOrThrow("events", null, values);
                            } catch (SQLException e)
                            {
                                Ln.e("Trying to insert an event and produce an error message: " + e); //$NON-NLS-1$
                            }
                        }
                        // reset the values for the next event
                        title = null;
                        registered = null;
                        startDate = null;
                        endDate = null;
                        status = null;
                        rsvpLink = null;
                        checkInAvailable = null;
                    }
                } else if(parserEventType == XmlPullParser.TEXT) { 
                    if (tagName == null) {
                        // it is probably white space, check the next token
                    }
                    else if ("Title".compareTo(tagName) == 0) { //$NON-NLS-1$
                        title = parser.getText();
                    } else if ("Registered".compareTo(tagName) == 0) { //$NON-NLS-1$
                        registered = parser.getText();
                    } else if ("StartDate".compareTo(tagName) == 0) { //$NON-NLS-1$
                        startDate = parser.getText();
                    } else if ("EndDate".compareTo(tagName) == 0) { //$NON-NLS-1$
                        endDate = parser.getText();
                    } else if ("Status".compareTo(tagName) == 0) { //$NON-NLS-1$
                        status = parser.getText();
                    } else if ("RegistrationURL".compareTo(tagName) == 0) { //$NON-NLS-1$
                        rsvpLink = parser.getText();
                    } else if ("CheckInAvailable".compareTo(tagName) == 0) { //$NON-NLS-1$
                        checkInAvailable = parser.getText();
                    }
                }
                // get the next pull parsr event
                parserEventType = parser.next();	
            }
            db.setTransactionSuccessful();
            
        } catch (Exception e) {
            throw new ApiException(e);
        } finally {
            db.endTransaction();
        }
        return nextUrl;
    }

    /** 
     * parse the registrants xml resource creating Registrant rows in the eventspot table 
     */
    public String parseRegistrants(String eventId, InputStream is) throws ApiException {
        String nextUrl = null;
        try {
            // Get a new pull parser from XmlPullParserFactory 
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            // Xml doc vs tag scope
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            // Support nested tags, thus the need for a stack
            Stack<String> tagstack = new Stack<String> ();
            // set the input stream, null for the encoding scheme
            parser.setInput(is, null);
            
            // using transactions allows for quicker COMMITS of large numbers of rows
            db.beginTransaction();

            int parserEventType = parser.getEventType();  
            String tagName = ""; //$NON-NLS-1$
            String lastName = null;
            String firstName = null;
            String emailAddress = null;
            String registrationStatus = null;
            String guestCount = null;
            String paymentStatus = null;
            String ticketId = null;
            boolean inEntry = false;
            
            while (parserEventType != XmlPullParser.END_DOCUMENT) {
                if (parserEventType == XmlPullParser.START_TAG) { 
                    tagstack.push(tagName);
                    tagName = parser.getName();
                    if ("entry".compareTo(tagName) == 0) //$NON-NLS-1$
                    {
                        inEntry = true;
                    }
                    if (!inEntry && "link".compareTo(tagName) == 0) { //$NON-NLS-1$
                        nextUrl = findNextLink(parser);
                    }
                } else if(parserEventType == XmlPullParser.END_TAG) {
                    tagName = tagstack.pop();
                    String endTag = parser.getName();
                    if ("Registrant".compareTo(endTag) == 0) { //$NON-NLS-1$
                        // Create a content valuse
                        ContentValues values = new ContentValues();
                        // a payment status of NA is stored as a free registration
                        if ("NA".equals(paymentStatus)) //$NON-NLS-1$
                        {
                            paymentStatus = "Free"; //$NON-NLS-1$
                        }
                        // make sure the ticket isn't null
                        if (ticketId == null) {
                            ticketId = ""; //$NON-NLS-1$
                        }
                        // insert the record
                        values.put("lastName", lastName);
                        values.put("firstName", firstName);
                        values.put("emailAddress", emailAddress);
                        values.put("registrationStatus", registrationStatus);
                        // A missing or non-numeric GuestCount throws and rolls back the whole
                        // page.
                        values.put("guestCount", Integer.parseInt(guestCount));
                        values.put("paymentStatus", paymentStatus);
                        values.put("ticketId", ticketId);
                        values.put("eventId", eventId);
                        try {
                            db.insertOrThrow("registrants", null, values);
                        } catch (SQLException e)
                        {
                            Ln.e("Trying to insert an registrant and produce an error message: " + e.getMessage()); //$NON-NLS-1$
                        }
                        // reset the values for the next registrant
                        ticketId = null;
                        paymentStatus = null;
                        registrationStatus = null;
                        emailAddress = null;
                        firstName = null;
                        lastName = null;
                        guestCount = null;
                    }
                } else if(parserEventType == XmlPullParser.TEXT) { 
                    if (tagName == null) {
                        // it is probably white space, check the next token
                    }
                    else if ("LastName".compareTo(tagName) == 0) { //$NON-NLS-1$
                        lastName = parser.getText();
                    } else if ("FirstName".compareTo(tagName) == 0) { //$NON-NLS-1$
                        firstName = parser.getText();
                    } else if ("EmailAddress".compareTo(tagName) == 0) { //$NON-NLS-1$
                        emailAddress = parser.getText();
                    } else if ("RegistrationStatus".compareTo(tagName) == 0) { //$NON-NLS-1$
                        registrationStatus = parser.getText();
                    } else if ("PaymentStatus".compareTo(tagName) == 0) { //$NON-NLS-1$
                        paymentStatus = parser.getText();
                    } else if ("GuestCount".compareTo(tagName) == 0) { //$NON-NLS-1$
                        guestCount = parser.getText();
                    } else if ("TicketId".compareTo(tagName) == 0) { //$NON-NLS-1$
                        ticketId = parser.getText();
                    }
                }
                // get the next pull parsr event
                parserEventType = parser.next();	
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            throw new ApiException(e);
        } finally {
            db.endTransaction();
        }
        return nextUrl;
    }

    /**
     * inert the guest information.
     */
    public void insertGuest(String eventId, String ticketId) {
        // Create a content valuse
        ContentValues values = new ContentValues();
        // insert the record
        values.put("lastName", ""); //$NON-NLS-1$
        values.put("firstName", "Guest"); //$NON-NLS-1$
        values.put("emailAddress", ""); //$NON-NLS-1$
        values.put("registrationStatus", ""); //$NON-NLS-1$
        values.put("guestCount", 0);
        values.put("paymentStatus", ""); //$NON-NLS-1$
        values.put("ticketId", ticketId);
        values.put("eventId", eventId);
        try {
            // Failures are only logged, so a caller re-querying may still get an empty cursor.
            db.insertOrThrow("registrants_tmp", null, values);
        } catch (SQLException e)
        {
            Ln.e("Trying to insert a guest and produce an error message: " + e.getMessage()); //$NON-NLS-1$
        }
    }

    public Cursor queryGuests(String eventId, String ticketId) {
        Cursor cursor = null;
        // query the guest table for the ticket of the event
        String[] selectionArgs = new String[] {eventId, ticketId};
        cursor = db.query("registrants_tmp", REGISTRANT_COLUMNS,  
                          "eventId=? and ticketId=?", //$NON-NLS-1$
                          selectionArgs, null, null, 
                          "lastName ASC, firstName ASC"); //$NON-NLS-1$
        if (cursor != null) {
            // Reading the count makes the query run now, on the calling thread, rather than when
            // the cursor is first used.
            cursor.getCount();
        }
        return cursor;
    }

    /** 
     * parse the ticket xml resource into a TicketInfo 
     */
    public TicketInfo parseTicket(InputStream is) throws ApiException {
        TicketInfo ticketInfo = null;
        try {
            // Get a new pull parser from XmlPullParserFactory 
            XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
            parserFactory.setNamespaceAware(true);
            XmlPullParser parser = parserFactory.newPullParser();
            // Xml doc vs tag scope
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            // Support nested tags, thus the need for a stack
            Stack<String> tagstack = new Stack<String> ();
            // set the input stream, null for the encoding scheme
            parser.setInput(is, null);
            
            int parserEventType = parser.getEventType();  
            String tagName = ""; //$NON-NLS-1$
            String lastName = null;
            String firstName = null;
            String emailAddress = null;
            String ticketId = null;
            String ticketStatus = null;
            String attendanceStatus = null;
            String attendanceType = null;
            String paymentStatus = null;
            // The guest count is not reset after a ticket, so a later ticket without GuestCount
            // keeps the earlier value.
            int guestCount = 0;
            
            while (parserEventType != XmlPullParser.END_DOCUMENT) {
                if (parserEventType == XmlPullParser.START_TAG) { 
                    tagstack.push(tagName);
                    tagName = parser.getName();
                } else if(parserEventType == XmlPullParser.END_TAG) {
                    tagName = tagstack.pop();
                    String endTag = parser.getName();
                    if ("Ticket".compareTo(endTag) == 0) { //$NON-NLS-1$
                        // An empty attendance type is logged as Group; it is not passed into
                        // TicketInfo.
                        Ln.d("Ticket: " + lastName + ", " + firstName + ", " + emailAddress + ", " + ticketId + ", " + ticketStatus + ", " +
                                attendanceStatus + ", " + ((attendanceType == null || attendanceType.length() <= 0)? "Group" : attendanceType)); //$NON-NLS-1$ //$NON-NLS-2$
                        // The first TicketInfo argument is always null here.
                        ticketInfo = new TicketInfo(null, ticketId, lastName, firstName, 
                                                    emailAddress, guestCount, ticketStatus, paymentStatus);
                        // reset the values for the next object
                        ticketStatus = null;
                        attendanceType = null;
                        attendanceStatus = null;
                        ticketId = null;
                        emailAddress = null;
                        firstName = null;
                        lastName = null;
                    }
                } else if(parserEventType == XmlPullParser.TEXT) { 
                    if (tagName == null) {
                        // it is probably white space, check the next token
                    }
                    else if ("LastName".compareTo(tagName) == 0) { //$NON-NLS-1$
                        // Names are taken only when their parent is Ticket, so names in nested
                        // elements are ignored.
                        if (tagstack.size() > 0 && "Ticket".compareTo(tagstack.lastElement()) == 0) { //$NON-NLS-1$
                            lastName = parser.getText();
                        }
                    } else if ("FirstName".compareTo(tagName) == 0) { //$NON-NLS-1$
                        if (tagstack.size() > 0 && "Ticket".compareTo(tagstack.lastElement()) == 0) { //$NON-NLS-1$
                            firstName = parser.getText();
                        }
                    } else if ("EmailAddress".compareTo(tagName) == 0) { //$NON-NLS-1$
                        emailAddress = parser.getText();
                    } else if ("PaymentStatus".compareTo(tagName) == 0) { //$NON-NLS-1$
                        paymentStatus = parser.getText();
                        if ("NA".compareTo(paymentStatus) == 0) //$NON-NLS-1$
                        {
                            paymentStatus = "Free"; //$NON-NLS-1$
                        }
                    } else if ("GuestCount".compareTo(tagName) == 0) { //$NON-NLS-1$
                        guestCount = 0;
                        String value = parser.getText();
                        if (value != null && value.length() > 0) {
                            // A non-numeric guest count leaves it at 0 and does not fail the
                            // parse.
                            try { guestCount = Integer.valueOf(value); } catch (NumberFormatException nfe) {}
                        }
                    } else if ("Status".compareTo(tagName) == 0) { //$NON-NLS-1$
                        // Status and Type count only inside AttendanceStatus, so other Status tags
                        // are ignored.
                        if (tagstack.size() > 0 && "AttendanceStatus".compareTo(tagstack.lastElement()) == 0) { //$NON-NLS-1$
                            attendanceStatus = parser.getText();
                        }
                    } else if ("Type".compareTo(tagName) == 0) { //$NON-NLS-1$
                        if (tagstack.size() > 0 && "AttendanceStatus".compareTo(tagstack.lastElement()) == 0) { //$NON-NLS-1$
                            attendanceType = parser.getText();
                        }
                    } else if ("RegistrationStatus".compareTo(tagName) == 0) { //$NON-NLS-1$
                        ticketStatus = parser.getText();
                    } else if ("TicketId".compareTo(tagName) == 0) { //$NON-NLS-1$
                        ticketId = parser.getText();
                    }
                }
                // get the next pull parsr event
                parserEventType = parser.next();	
            }
        } catch (Exception e) {
            throw new ApiException(e);
        }
        return ticketInfo;
    }

    /**
     * clears the event spot data
     */
    public void clearAll () {
        clearEvents();
        clearRegistrants();
        clearGuests();
    }
    
    /**
     * clears the events
     */
    public void clearEvents () {
        db.delete("events", null, null);
    }
    
    /**
     * clears the registrants
     */
    public void clearRegistrants () {
        db.delete("registrants", null, null);
    }
    
    /**
     * clears the guests
     */
    public void clearGuests () {
        db.delete("registrants_tmp", null, null);
    }
    
    /**
     * Deletes all registrants of the given event
     */
    public int deleteRegistrants (String eventId) {
        // delete from the registrants table
        String[] whereArgs = new String[] { eventId };
        return db.delete("registrants", "eventId=?", whereArgs); //$NON-NLS-1$
    }

    /**
     * Updates a user's registration status when that user has been checked-in/unchecked-in.
     * All registrants of the given ticket are updated.
     */
    public int updateRegistrationStatus (String eventId, String ticketId, AttendedStatus status) {
        String[] whereArgs = new String[] {eventId, ticketId };
        ContentValues values = new ContentValues();
        values.put("registrationStatus", status.toString());
        // update the records
        return db.update("registrants", values, "eventId=? and ticketId=?", whereArgs);
    }
    
    /**
     * Now plus 24 hours in epoch millis; 24*60*60*1000 is 86,400,000 and fits in an int.
     */
    private long tomorrowMillis() {
        long now = new Date().getTime();
        long oneDayMillis = 24*60*60*1000;
        return now + oneDayMillis;
    }
    
    /** 
     * queries the database for active check-in events
     */
    public Cursor queryCheckInEvents() {
        Cursor cursor = null;
        // query the event table for currently active events
        String[] selectionArgs = new String[] {EventStatus.ACTIVE.toString(), String.valueOf(tomorrowMillis()), "true"};
        cursor = db.query("events", EVENT_COLUMNS,  
                          "status=? and (startDate<? or checkInAvailable=?)", 
                          selectionArgs, null, null, "startDate ASC");
        if (cursor != null) {
            cursor.getCount();
        }
        return cursor;
    }
    
    /** 
     * queries the database for upcoming events
     */
    public Cursor queryUpcomingEvents() {
        Cursor cursor = null;
        // query the event table for currently active events
        String[] selectionArgs = new String[] {EventStatus.ACTIVE.toString(), String.valueOf(tomorrowMillis()), "false"};
        cursor = db.query("events", EVENT_COLUMNS,  
                          "status=? and startDate>? and checkInAvailable=?", 
                          selectionArgs, null, null, "startDate ASC");
        if (cursor != null) {
            cursor.getCount();
        }
        return cursor;
    }
    
    /** 
     * queries the database for completed and cancelled events
     */
    public Cursor queryClosedEvents() {
        Cursor cursor = null;
        // query the event table for completed or cancelled events
        String[] selectionArgs = new String[] {EventStatus.COMPLETE.toString(), 
                                               EventStatus.CANCELLED.toString()};
        cursor = db.query("events", EVENT_COLUMNS,  
                          "status=? or status=?", 
                          selectionArgs, null, null, "startDate ASC");
        if (cursor != null) {
            cursor.getCount();
        }
        return cursor;
    }
    
    /**
     * queries the database for registrants
     */
    public Cursor queryRegistrants (String eventId) {
        Cursor cursor = null;
        String[] whereArgs = new String[] {eventId};
        // query the registrants table for the event
        cursor = db.query("registrants", REGISTRANT_COLUMNS,  
                          "eventId=?", 
                          whereArgs, null, null, "lastName ASC, firstName ASC");
        if (cursor != null) {
            cursor.getCount();
        }
        return cursor;
    }

    /**
     * queries the database for registrants whose name or ticket id starts with the search text
     */
    public Cursor searchRegistrants (String eventId, String searchText) {
        Cursor cursor = null;
        searchText = searchText + "%";
        String[] whereArgs = new String[] {eventId, searchText, searchText, searchText };
        // query the registrants table for the event
        cursor = db.query("registrants", REGISTRANT_COLUMNS,  
                          "eventId=? and (lastName like ? or firstName like ? or ticketId like ?)", 
                          whereArgs, null, null, "lastName ASC, firstName ASC");
        if (cursor != null) {
            cursor.getCount();
        }
        return cursor;
    }
    
    /**
     * Returns the href of a link tag whose rel is next, with pageNumber=1 replaced by
     * pageNumber=2, or null otherwise.
     */
    @SuppressWarnings("nls")
    private String findNextLink(XmlPullParser parser) throws ApiException {
        String nextUrl = null;
        try {
            int type = parser.getEventType();
            if (type == XmlPullParser.START_TAG) {
                // process the tag for the next url
                int count = parser.getAttributeCount();
                if (count > 0) {
                    boolean foundNext = false;
                    String url = null;
                    for (int i = 0; i < count; i++) {
                        String key = parser.getAttributeName(i);
                        String value = parser.getAttributeValue(i);
                        // Attributes may come in any order, so rel and href are collected across
                        // the whole loop before deciding.
                        if ("rel".compareTo(key) == 0 && "next".compareTo(value) == 0) {
                            foundNext = true;
                        }
                        if ("href".compareTo(key) == 0) {
                            url = parser.getAttributeValue(i);
                        }
                    }
                    if (foundNext && url != null && url.length() > 0) {
                        // Only the literal pageNumber=1 is replaced; any other page number is
                        // returned unchanged.
                        nextUrl = url.replaceAll("pageNumber=1(?!\\d)", "pageNumber=2");
                        // return this nexUrl immediately
                        return nextUrl;
                    }
                }
            }
        } catch (XmlPullParserException e1) {
            throw new ApiException(e1);
        }
        return nextUrl;
    }

    
}
