/*
 * Static helpers that build the v1 resource URLs and the Atom XML body for an attendance-status
 * update. The path builders nest: each calls the previous one and appends its own segments. A null
 * or empty component at any level therefore makes every deeper builder return null.
 * buildAttendanceXml takes the final attendancestatus URL and derives the entry id from it.
 */
package com.melvevex.rest.v1.model;

import android.net.Uri;
import android.util.Xml;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

public class AttendanceXmlBuilder {
    private static String TAG = AttendanceXmlBuilder.class.getSimpleName();
    private static String CUSTOMERS_PATH = "/ws/customers/";

    protected AttendanceXmlBuilder() {
    }

    public static String buildEventsPath(String baseUrl, String username) {
        if (isEmpty(baseUrl) || isEmpty(username)) {
            return null;
        }

        return new StringBuilder(baseUrl).append(CUSTOMERS_PATH).append(username).append("/").append("events").toString();
    }

    public static String buildEventPath(String baseUrl, String username, String eventId) {
        String eventsPath = buildEventsPath(baseUrl, username);

        if (isEmpty(eventsPath) || isEmpty(eventId)) {
            return null;
        }

        return new StringBuilder(eventsPath).append("/").append(eventId).toString();
    }

    public static String buildRegistrantsPath(String baseUrl, String username, String eventId) {
        String eventPath = buildEventPath(baseUrl, username, eventId);

        if (isEmpty(eventPath)) {
            return null;
        }

        return new StringBuilder(eventPath).append("/").append("registrants").toString();
    }

    public static String buildTicketPath(String baseUrl, String username, String eventId, String ticketId) {
        String eventPath = buildEventPath(baseUrl, username, eventId);

        if (isEmpty(eventPath) || isEmpty(ticketId)) {
            return null;
        }

        return new StringBuilder(eventPath).append("/").append("tickets").append("/").append(ticketId).toString();
    }

    public static String buildAttendanceStatusPath(String baseUrl, String username, String eventId, String ticketId) {
        String ticketPath = buildTicketPath(baseUrl, username, eventId, ticketId);

        if (isEmpty(ticketPath)) {
            return null;
        }

        return new StringBuilder(ticketPath).append("/").append("attendancestatus").toString();
    }

    private static String buildTag(String host, String path) {
        // Example: host "api.melvevex.com" with path "/ws/x" gives
        // "tag:api.melvevex.com,2010:/ws/x".
        return String.format("tag:%s,2010:%s", host, path);
    }

    public static String buildAttendanceXml(String uri, String title, AttendanceStatus attendanceStatus) {
        if (isEmpty(uri) || isEmpty(title) || attendanceStatus == null || attendanceStatus.getStatus() == null || attendanceStatus.getType() == null) {
            return null;
        }

        String tagUri;
        String id = uri;
        String tagName = title;

        Uri idUri = Uri.parse(id);
        String idHost = idUri.getHost();
        String idPath = idUri.getEncodedPath();

        tagUri = buildTag(idHost, idPath);

        XmlSerializer serializer = Xml.newSerializer();
        StringWriter writer = new StringWriter();

        try {
            serializer.setOutput(writer);
            serializer.startDocument("UTF-8", true);
            // Binding the atom prefix makes entry, title, id and content come out as atom:
            // elements, while the empty-namespace elements below carry no prefix.
            serializer.setPrefix("atom", "http://www.w3.org/2005/Atom");

            {
                serializer.startTag("http://www.w3.org/2005/Atom", "entry");

                {
                    serializer.startTag("http://www.w3.org/2005/Atom", "title");
                    serializer.text(tagName);
                    serializer.endTag("http://www.w3.org/2005/Atom", "title");
                }

                {
                    serializer.startTag("http://www.w3.org/2005/Atom", "id");
                    serializer.text(tagUri);
                    serializer.endTag("http://www.w3.org/2005/Atom", "id");
                }

                {
                    serializer.startTag("http://www.w3.org/2005/Atom", "content");

                    {
                        serializer.startTag("", "AttendanceStatus");

                        {
                            serializer.startTag("", "Status");
                            // Status and Type text come from the enums' toString, which returns
                            // their stored values, e.g. ATTENDED and GROUP.
                            serializer.text(attendanceStatus.getStatus().toString());
                            serializer.endTag("", "Status");
                        }

                        {
                            serializer.startTag("", "Type");
                            serializer.text(attendanceStatus.getType().toString());
                            serializer.endTag("", "Type");
                        }

                        serializer.endTag("", "AttendanceStatus");
                    }


                    serializer.endTag("http://www.w3.org/2005/Atom", "content");
                }

                serializer.endTag("http://www.w3.org/2005/Atom", "entry");
            }

            serializer.endDocument();
        }

        catch (Exception e) {
            // The serializer calls can throw IOException or state exceptions; any of them is
            // rethrown unchecked, so callers handle no checked exception.
            throw new RuntimeException(e);
        }

        return writer.toString();
    }

    /**
     * Null and zero-length count as empty; a string of only spaces counts as present.
     */
    private static boolean isEmpty(String s) {
        return s == null || s.length() <= 0;
    }
}
