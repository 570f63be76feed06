/*
 * Defines the app's local SQLite schema through SQLiteOpenHelper, creating three tables the first
 * time the database file is opened. The events and registrants tables both carry a text eventId
 * column, but no foreign key is declared, so SQLite does not enforce that link and matching rows
 * must be kept in step by callers. registrants_tmp has exactly the same columns as registrants.
 * The schema version is fixed at 1 and onUpgrade does nothing, so a later version change would
 * leave existing tables as they are.
 */
package com.melvevex.eventspot.database;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;

/**
 * The injector hands out a single helper, so every caller shares the same underlying database
 * connection.
 */
@Singleton
public class EventSpotDatabase extends SQLiteOpenHelper {

 	/** Log Tag. */
	private static final String logTag = EventSpotDatabase.class.getSimpleName();
	
	/** Application. */
	private final Application application;

    /**
     * The injector supplies the Application context, so the helper outlives any single activity.
     */
    @Inject 
    public EventSpotDatabase(final Application application) {
    	// Opens eventspot.db with the default cursor factory (null) at version 1; onCreate runs
    	// only when the file does not yet exist.
    	super(application, "eventspot.db", null, 1);
    	this.application = application;
    }

	/**
	 * Runs once, on first creation; inserts must supply every not-null column, such as
	 * checkInAvailable, while the dates, counts and extra columns may be null.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {

        // Create the events table
        db.execSQL("create table events"
        		+ "(" 
        		+ "_id"                 + " integer primary key autoincrement, "
        		+ "name"                + " text not null, "
        		+ "status"              + " text not null, "
        		+ "registered"          + " integer, "
        		+ "eventId"             + " text not null, "
        		+ "checkInAvailable"    + " text not null, "
        		+ "startDate"           + " integer, "
        		+ "endDate"             + " integer, "
        		+ "extra"               + " text, "
        		+ "extra1"              + " text, "
        		+ "extra2"              + " text, "
        		+ "extra3"              + " text, "
        		+ "extra4"              + " text, "
        		+ "extra5"              + " text, "
        		+ "extra6"              + " text, "
        		+ "extra7"              + " text, "
        		+ "extra8"              + " text, "
        		+ "extra9"              + " text);");

        // Create the registrants table
        db.execSQL("create table registrants"
        		+ "(" 
        		+ "_id"                 + " integer primary key autoincrement, "
        		+ "lastName"            + " text not null, "
        		+ "firstName"           + " text not null, "
        		+ "emailAddress"        + " text not null, "
        		+ "registrationStatus"  + " text not null, "
        		+ "guestCount"          + " integer, "
        		+ "paymentStatus"       + " text not null, "
        		+ "ticketId"            + " text not null, "
        		+ "eventId"             + " text not null, "
        		+ "extra"               + " text, "
        		+ "extra1"              + " text, "
        		+ "extra2"              + " text, "
        		+ "extra3"              + " text, "
        		+ "extra4"              + " text, "
        		+ "extra5"              + " text, "
        		+ "extra6"              + " text, "
        		+ "extra7"              + " text, "
        		+ "extra8"              + " text, "
        		+ "extra9"              + " text);");
        
        // Create a temporary registrants table
        db.execSQL("create table registrants_tmp"
        		+ "(" 
        		+ "_id"                 + " integer primary key autoincrement, "
        		+ "lastName"            + " text not null, "
        		+ "firstName"           + " text not null, "
        		+ "emailAddress"        + " text not null, "
        		+ "registrationStatus"  + " text not null, "
        		+ "guestCount"          + " integer, "
        		+ "paymentStatus"       + " text not null, "
        		+ "ticketId"            + " text not null, "
        		+ "eventId"             + " text not null, "
        		+ "extra"               + " text, "
        		+ "extra1"              + " text, "
        		+ "extra2"              + " text, "
        		+ "extra3"              + " text, "
        		+ "extra4"              + " text, "
        		+ "extra5"              + " text, "
        		+ "extra6"              + " text, "
        		+ "extra7"              + " text, "
        		+ "extra8"              + " text, "
        		+ "extra9"              + " text);");
        		
	}

	/**
	 * Raising the version number would call this, and existing data and tables would stay
	 * unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		// No schema migrations.
	}

}
