/*
 * Turns API timestamp strings into a Date or epoch milliseconds, accepting a trailing Z or a
 * numeric offset, with or without seconds.
 */
package com.melvevex.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateParser {

    /**
     * SimpleDateFormat is not thread-safe, so these shared instances are used only inside the
     * synchronized parseDate.
     */
    private static final SimpleDateFormat FORMAT_WITHOUT_SECONDS = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mmz");
    private static final SimpleDateFormat FORMAT_WITH_SECONDS = new SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssz");

    public static long parseMillis(String date) throws ParseException {
        return parseDate(date).getTime();
    }

    /**
     * Rewrites the offset into the GMT form the z letter parses, e.g. "T10:30-07:00" becomes
     * "T10:30GMT-07:00" and a trailing Z becomes GMT-00:00.
     */
    public static synchronized Date parseDate(String date) throws ParseException {
        if (date.endsWith("Z")) {
            date = date.substring(0, date.length()-1) + "GMT-00:00";
        } else if (!date.contains("GMT")) {
            date = date.substring(0, date.length() - 6) + "GMT" + date.substring(date.length() - 6, date.length());
        }

        Date outputDate;
        try {
            // On a value with seconds the minute-only pattern fails, so the seconds pattern parses
            // it; if that also fails, its ParseException reaches the caller.
            outputDate = FORMAT_WITHOUT_SECONDS.parse(date);
        }  catch (ParseException pe) {
            outputDate = FORMAT_WITH_SECONDS.parse(date);
        }
        return outputDate;
    }

}
