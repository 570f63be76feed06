/*
 * HTTP client for the v1 XML endpoints. Each public method builds a URL from the base URI or the
 * AttendanceXmlBuilder paths, then calls fetchStream or sendRequest directly. sendRequest makes
 * one HttpURLConnection call using the account's bearer token. It turns every outcome, I/O
 * failures included, into a RawResponse, so callers must check statusCode rather than catch
 * exceptions. getAccount() must return an account before any request, since every URL and header
 * is built from it.
 */
package com.melvevex.rest.v1;

import android.net.Uri;

import com.melvevex.api.BaseApiClient;
import com.melvevex.api.RawResponse;
import com.melvevex.api.Response;
import com.melvevex.rest.v1.model.AttendanceStatus;
import com.melvevex.rest.v1.model.AttendanceXmlBuilder;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import roboguice.util.Ln;

public class EventsClient extends BaseApiClient {
    private static String TAG = EventsClient.class.getSimpleName();
    /**
     * The %s receives getEnvironment() verbatim as a host prefix, so an empty environment gives
     * the bare api host and a non-empty one must carry its own trailing dot.
     */
    private static String BASE_URL = "https://api.%sconstantcontact.com";

    private Uri baseUri;

    public EventsClient(String environment) {
        super(environment);

        baseUri = Uri.parse(String.format(BASE_URL, getEnvironment()));
    }

    /**
     * Requests a single page with pageSize=100; no further pages are fetched here.
     */
    public Response<InputStream> getEventList() {
        Uri.Builder builder = Uri.parse(AttendanceXmlBuilder.buildEventsPath(baseUri.toString(), getAccount().getUsername())).buildUpon();
        builder.appendQueryParameter("pageSize", String.valueOf(100));

        return fetchStream(builder.toString());
    }

    public Response<InputStream> fetchPath(String path) {
        return fetchStream(baseUri + path);
    }

    public Response<InputStream> getEventRegistrants(String id) {
        Uri.Builder builder = Uri.parse(AttendanceXmlBuilder.buildRegistrantsPath(baseUri.toString(), getAccount().getUsername(), id)).buildUpon();
        builder.appendQueryParameter("pageSize", String.valueOf(100));

        return fetchStream(builder.toString());
    }

    /**
     * Behaves exactly like fetchPath.
     */
    public Response<InputStream> fetchSubPath(String subPath) {
        return fetchStream(baseUri + subPath);
    }

    /**
     * Unlike the two list calls, the ticket URL gets no pageSize parameter.
     */
    public Response<InputStream> getTicket(String eventId, String ticketId) {
        return fetchStream(AttendanceXmlBuilder.buildTicketPath(baseUri.toString(), getAccount().getUsername(), eventId, ticketId));
    }

    /**
     * PUTs the Atom entry to the ticket's attendancestatus URL and never reads the reply body, so
     * success shows only as status 200 or 201. If buildAttendanceXml returns null, sendRequest
     * writes no body.
     */
    public Response<Object> updateAttendanceStatus(String eventId, String ticketId, AttendanceStatus attendanceStatus) {
        String uri = AttendanceXmlBuilder.buildAttendanceStatusPath(baseUri.toString(), getAccount().getUsername(), eventId, ticketId);
        String xml = AttendanceXmlBuilder.buildAttendanceXml(uri, "Attendance Status", attendanceStatus);

        RawResponse rawResponse = sendRequest(uri, "PUT", xml);
        return new Response<Object>(rawResponse, null);
    }

    /**
     * Only status 200 gets a buffered body. A 201 and every error give a null payload, while the
     * Response still carries the status and message.
     */
    private Response<InputStream> fetchStream(String requestUrl) {
        RawResponse rawResponse = request(requestUrl, "GET");
        InputStream stream = null;

        if (rawResponse.statusCode == HttpURLConnection.HTTP_OK) {
            stream = new BufferedInputStream(rawResponse.stream);
        }

        return new Response<InputStream>(rawResponse, stream);
    }

    private RawResponse request(String requestUrl, String method) {
        return sendRequest(requestUrl, method, null);
    }

    protected RawResponse sendRequest(String urlString, String method, String body) {
        InputStream stream;
        int statusCode;
        String message;
        RawResponse rawResponse;

        try {
            Ln.d(method + " " + urlString);

            URL url = new URL(urlString);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);

            connection.addRequestProperty("Accept", "application/atom+xml");
            connection.addRequestProperty("Authorization", "Bearer " + getAccount().getToken());
            connection.setRequestMethod(method);

            // A body is written only for POST or PUT with non-null text. setDoOutput must come
            // before getOutputStream, and that call already connects, so the later connect() has
            // no further effect.
            if (("POST".equals(method) || "PUT".equals(method)) && body != null) {
                Ln.d("Request: " + body);

                connection.addRequestProperty("Content-Type", "application/atom+xml");
                connection.setDoOutput(true);

                StringReader reader = new StringReader(body);
                org.apache.commons.io.IOUtils.copy(reader, connection.getOutputStream());
            }

            connection.connect();
            statusCode = connection.getResponseCode();

            // Both 200 and 201 keep the response stream. Any other code gets a null stream but
            // keeps the server's message.
            if (statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) {
                stream = connection.getInputStream();
                message = connection.getResponseMessage();

                rawResponse = new RawResponse(stream, statusCode, message);
            }
            else {
                stream = null;
                message = connection.getResponseMessage();

                rawResponse = new RawResponse(stream, statusCode, message);
            }
        }
        catch (MalformedURLException ex) {
            // MalformedURLException and SocketTimeoutException both extend IOException, so they
            // must be caught before the general handler. They map to 400 and 408, and every other
            // I/O failure maps to 500.
            Ln.d(ex);

            stream = null;
            statusCode = HttpURLConnection.HTTP_BAD_REQUEST;
            message = "Malformed URL: " + urlString;

            rawResponse = new RawResponse(stream, statusCode, message);
        }
        catch (SocketTimeoutException ex) {
            Ln.d(ex, "Connection timeout");

            stream = null;
            statusCode = HttpURLConnection.HTTP_CLIENT_TIMEOUT;
            message = ex.getLocalizedMessage();

            rawResponse = new RawResponse(stream, statusCode, message);
        }
        catch (IOException ex) {
            Ln.e(ex);

            stream = null;
            statusCode = HttpURLConnection.HTTP_INTERNAL_ERROR;
            message = ex.getLocalizedMessage();

            rawResponse = new RawResponse(stream, statusCode, message);
        }

        return rawResponse;
    }
}
