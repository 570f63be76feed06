/*
 * Tests EventSpotCache against a local ApiStandIn server, watching it only through the objects it
 * posts to a BusRecorder registered on its bus and through the server's request count and
 * registrant state. Each test signs in (or deliberately doesn't) and calls cache methods, which
 * answer later. It then blocks on waitFor until the expected number or kind of posted objects has
 * arrived, and only then asserts. Rows are read back from the posted cursors with the column
 * helper. One test instead runs DateParser from several threads at once.
 */
package com.melvevex.eventspot;

import static com.melvevex.eventspot.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.melvevex.eventspot.database.EventSpotDatabase;
import com.melvevex.eventspot.events.NoNetworkConnectionEvent;
import com.melvevex.eventspot.model.CountHolder;
import com.melvevex.eventspot.model.CursorHolder;
import com.melvevex.eventspot.model.EventCursor;
import com.melvevex.eventspot.model.FilteredCursorResult;
import com.melvevex.eventspot.model.FlagHolder;
import com.melvevex.eventspot.model.NamedCursor;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.eventspot.model.RegistrantCursor;
import com.melvevex.eventspot.model.SortedCursorResult;
import com.melvevex.eventspot.model.TicketCount;
import com.melvevex.eventspot.model.TicketCursor;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfo;
import com.melvevex.rest.v1.model.AttendedStatus;
import com.melvevex.stubs.ApiStandIn;
import com.melvevex.stubs.HttpsRedirect;
import com.melvevex.util.DateParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventSpotCacheTest {
    private ApiStandIn server;
    private Activity context;
    private EventSpotCache cache;
    /**
     * Receives what the cache posts; tests read it by position through events, and by type through
     * of and last.
     */
    private final BusRecorder bus = new BusRecorder();

    @Before
    public void setUp() {
        server = startServer();
        context = context();
        cache = inject(context, EventSpotCache.class);
        cache.registerSelf();
        cache.register(bus);
        // Clearing after both registrations makes positional checks such as events.get(0) in the
        // refresh test count only what the test itself triggers.
        bus.events.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshStoresAllPagesAndPostsCounts() throws Exception {
        signIn(context, server, server.token());
        // Holding the stand-in's lock keeps its replies back, so the refresh is still running when
        // the start notice is delivered.
        synchronized (server) {
            cache.refresh();
            // Waiting here, while the lock is still held, fixes the FlagHolder start notice as the
            // first recorded event before any reply has been sent.
            waitFor(() -> bus.last(FlagHolder.class) != null);
        }
        // RegistrantCursor is the last thing awaited, so the checks below run only once the
        // registrant list has been posted.
        waitFor(() -> bus.last(RegistrantCursor.class) != null);
        assertTrue(bus.events.get(0) instanceof FlagHolder);
        assertTrue(((FlagHolder) bus.events.get(0)).getFlag());
        // The cast at index 1 requires exactly one RefreshEndedEvent between the start notice and
        // anything else the refresh posts.
        RefreshEndedEvent ended = (RefreshEndedEvent) bus.events.get(1);
        assertEquals(0, ended.getTotalCount());
        assertEquals(4, ended.getCheckInCount());
        assertEquals(2, ended.getClosedCount());
        assertEquals(3, server.requestCount());
        assertFalse(cache.isRefreshing());
        // The 8 stored rows are the 4 check-in, 2 ticket-cursor and 2 registrant-cursor events
        // checked below: 4 + 2 + 2 = 8.
        assertEquals(8, DatabaseUtils.queryNumEntries(inject(context, EventSpotDatabase.class).getReadableDatabase(), "events"));
        // column is called twice on the same EventCursor; it rewinds each time, so the second call
        // starts from the first row again.
        assertEquals(Arrays.asList("ev1001", "ev1002", "ev1003", "ev1004"), column(bus.last(EventCursor.class), "eventId"));
        assertEquals("Books & Brunch Fair", column(bus.last(EventCursor.class), "name").get(1));
        assertEquals(Arrays.asList("ev1005", "ev1006"), column(bus.last(TicketCursor.class), "eventId"));
        assertEquals(Arrays.asList("ev1007", "ev1008"), column(bus.last(RegistrantCursor.class), "eventId"));
    }

    @Test
    public void wrongTokenEndsRefreshWithNegativeTotalAndNoEvents() throws Exception {
        // A rejected token is reported through the same events as a successful refresh, so
        // anything waiting on the three cursors is still released; a negative total is what marks
        // the failure.
        signIn(context, server, "wrong-token");
        cache.refresh();
        waitFor(() -> bus.last(RegistrantCursor.class) != null);
        RefreshEndedEvent ended = bus.last(RefreshEndedEvent.class);
        assertTrue(ended.getTotalCount() < 0);
        assertEquals(0, ended.getCheckInCount() + ended.getClosedCount());
        assertEquals(0, bus.last(EventCursor.class).getCursor().getCount());
        assertEquals(0, bus.last(TicketCursor.class).getCursor().getCount());
        assertEquals(0, bus.last(RegistrantCursor.class).getCursor().getCount());
        assertFalse(cache.isRefreshing());
    }

    @Test
    public void registrantsShowCachedRowsThenAllPages() throws Exception {
        signIn(context, server, server.token());
        // Each load posts twice: first the rows already held, which is none on a first load and
        // gives the empty cursor at index 0, then the downloaded list, here fetched in two
        // requests and sorted by last name.
        cache.loadCheckInRegistrants("ev1001");
        waitFor(() -> bus.of(SortedCursorResult.class).size() == 2);
        List<SortedCursorResult> results = bus.of(SortedCursorResult.class);
        assertEquals(0, results.get(0).getCursor().getCount());
        assertEquals("ev1001", results.get(1).getName());
        assertEquals(Arrays.asList("Adams", "Baker", "Carter", "Dawson", "Evans", "Foster"), column(results.get(1), "lastName"));
        assertEquals(Arrays.asList("PAID", "Free"), column(results.get(1), "paymentStatus").subList(0, 2));
        assertEquals(2, server.requestCount());

        // A second load republishes the retained rows at once, then downloads again.
        cache.loadCheckInRegistrants("ev1001");
        waitFor(() -> bus.of(SortedCursorResult.class).size() == 4);
        // assertSame shows the third result reuses the cursor object from the second rather than a
        // new query; the fourth is the fresh download, taking requests from 2 to 4.
        assertSame(results.get(1).getCursor(), bus.of(SortedCursorResult.class).get(2).getCursor());
        assertEquals(6, bus.last(SortedCursorResult.class).getCursor().getCount());
        assertEquals(4, server.requestCount());

        cache.loadUpcomingRegistrants("ev1006");
        cache.loadClosedRegistrants("ev1007");
        // Waiting for two of each type matches the same held-then-downloaded pair, from a single
        // call to each load.
        waitFor(() -> bus.of(NamedCursor.class).size() == 2 && bus.of(FilteredCursorResult.class).size() == 2);
        assertEquals(Arrays.asList("Owens", "Price"), column(bus.last(NamedCursor.class), "lastName"));
        assertEquals(Arrays.asList("Quincy", "Reed", "Stone"), column(bus.last(FilteredCursorResult.class), "lastName"));
    }

    @Test
    public void registrantsPagingFollowsNextLinksPastPageNine() throws Exception {
        // Replaces the default server with one built from inline XML whose maxPageSize of 1 allows
        // only one registrant per page.
        server.stop();
        StringBuilder xml = new StringBuilder("<standin user=\"organiser\" token=\"t\" maxPageSize=\"1\"><event id=\"ev1\""
                + " title=\"T\" status=\"ACTIVE\" start=\"2026-03-14T09:00:00Z\" end=\"2026-03-14T12:00:00Z\" checkInAvailable=\"false\">");
        // i runs from 10 to 21, giving 12 registrants and so 12 one-row pages; getting all 12 rows
        // shows no page after the ninth is lost.
        for (int i = 10; i < 22; i++) {
            xml.append("<registrant ticket=\"E100000" + i + "\" last=\"L" + i + "\" first=\"F\" email=\"e\" status=\"REGISTERED\" payment=\"NA\" guests=\"0\"/>");
        }
        xml.append("</event></standin>");
        server = ApiStandIn.start(new ByteArrayInputStream(xml.toString().getBytes(StandardCharsets.UTF_8)));
        // Installed again with the new port because the server has been restarted.
        HttpsRedirect.install(server.port());
        signIn(context, server, server.token());
        cache.loadCheckInRegistrants("ev1");
        waitFor(() -> bus.of(SortedCursorResult.class).size() == 2);
        assertEquals(12, bus.last(SortedCursorResult.class).getCursor().getCount());
    }

    @Test
    public void searchMatchesNamePrefixOrMakesOneGuestRow() throws Exception {
        signIn(context, server, server.token());
        cache.loadCheckInRegistrants("ev1001");
        waitFor(() -> bus.of(SortedCursorResult.class).size() == 2);
        // Search works on the downloaded rows, so it runs after the load. The lower-case query
        // "ba" matches exactly one of the six capitalised last names, so the match is a prefix
        // test that ignores case.
        cache.searchCheckInRegistrants("ev1001", "ba");
        waitFor(() -> bus.of(SortedCursorResult.class).size() == 3);
        assertEquals(Arrays.asList("Baker"), column(bus.last(SortedCursorResult.class), "lastName"));

        // Neither ticket-number query matches a last name; each gives one row whose firstName is
        // Guest and whose ticketId is the query in upper case, so the lower-case query gives the
        // same row as the upper-case one.
        cache.searchCheckInRegistrants("ev1001", "e99999999");
        cache.searchCheckInRegistrants("ev1001", "E99999999");
        waitFor(() -> bus.of(SortedCursorResult.class).size() == 5);
        for (SortedCursorResult guest : bus.of(SortedCursorResult.class).subList(3, 5)) {
            assertEquals(Arrays.asList("E99999999"), column(guest, "ticketId"));
            assertEquals(Arrays.asList("Guest"), column(guest, "firstName"));
        }
    }

    @Test
    public void ticketFetchFoundAndUnknown() throws Exception {
        signIn(context, server, server.token());
        // The two fetches are issued back to back and read by position, so the test relies on
        // their results being posted in call order: the known ticket's 200 with its details, then
        // the unknown ticket's 404 with no ticket.
        cache.fetchTicketInfo("ev1001", "E10010004");
        cache.fetchTicketInfo("ev1001", "E99999999");
        waitFor(() -> bus.of(TicketCount.class).size() == 2);
        TicketCount found = bus.of(TicketCount.class).get(0);
        assertEquals(200, found.getCode());
        TicketInfo t = found.getTicket();
        assertEquals(Arrays.asList("ev1001", "E10010004", "Dawson", "Liam", "liam.dawson@example.org", 2, "REGISTERED", "Free"),
                Arrays.asList(t.getEventId(), t.getTicketId(), t.getLastName(), t.getFirstName(), t.getEmailAddress(),
                        t.getGuestCount(), t.getAttendedStatus(), t.getPaymentType()));
        TicketCount unknown = bus.of(TicketCount.class).get(1);
        assertNull(unknown.getTicket());
        assertEquals(404, unknown.getCode());
    }

    @Test
    public void confirmCheckInUpdatesServerAndStoreAndBack() throws Exception {
        signIn(context, server, server.token());
        cache.loadCheckInRegistrants("ev1001");
        waitFor(() -> bus.of(SortedCursorResult.class).size() == 2);
        // Checking the same ticket in and then back out shows that both status values reach the
        // server and the reloaded list.
        checkIn(AttendedStatus.ATTENDED, 1);
        checkIn(AttendedStatus.NOT_ATTENDED, 2);

        // An unknown ticket: the server's code, and nothing downloaded again.
        int requests = server.requestCount();
        cache.confirmCheckIn("ev1001", "E99999999", AttendedStatus.ATTENDED);
        waitFor(() -> bus.of(CountHolder.class).size() == 3);
        settle();
        assertEquals(404, bus.last(CountHolder.class).getValue());
        // requests + 1 is the confirm call itself; the list count stays at 4 because a failed
        // confirm posts no reloaded list, and settle() gives any late one time to show.
        assertEquals(requests + 1, server.requestCount());
        assertEquals(4, bus.of(SortedCursorResult.class).size());
    }

    private void checkIn(AttendedStatus status, int n) throws Exception {
        cache.confirmCheckIn("ev1001", "E10010001", status);
        // After the load's two results, each successful confirm adds one CountHolder and one
        // reloaded list, so the n-th check-in waits for n codes and n + 2 lists.
        waitFor(() -> bus.of(CountHolder.class).size() == n && bus.of(SortedCursorResult.class).size() == n + 2);
        assertEquals(200, bus.last(CountHolder.class).getValue());
        assertEquals(status.toString(), server.registrantStatus("ev1001", "E10010001"));
        // The confirmed ticket is the first row of the reloaded list, and its status column must
        // match what the server now holds.
        assertEquals(status.toString(), column(bus.last(SortedCursorResult.class), "registrationStatus").get(0));
    }

    @Test
    public void failedCallsStillReportAnErrorCode() throws Exception {
        // No account signed in on the session: the calls throw before any request is sent.
        cache.fetchTicketInfo("ev1001", "E10010001");
        cache.confirmCheckIn("ev1001", "E10010001", AttendedStatus.ATTENDED);
        // Both calls still post their result event, with 500 as the code and, for the ticket
        // fetch, no ticket.
        waitFor(() -> bus.of(TicketCount.class).size() == 1 && bus.of(CountHolder.class).size() == 1);
        assertNull(bus.last(TicketCount.class).getTicket());
        assertEquals(500, bus.last(TicketCount.class).getCode());
        assertEquals(500, bus.last(CountHolder.class).getValue());
    }

    @Test
    public void eventDatesParseRightOnConcurrentThreads() throws Exception {
        // Four threads each parse their own timestamp 2000 times and compare it with
        // Instant.parse; any wrong value or exception is recorded.
        List<Thread> threads = new ArrayList<Thread>();
        // Synchronised because all four threads append to it at once.
        final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
        for (int t = 0; t < 4; t++) {
            // Built from the thread index, so each thread's timestamp differs in month, day and
            // hour.
            final String date = "2026-0" + (t + 1) + "-1" + t + "T0" + t + ":30:00Z";
            final long expected = Instant.parse(date).toEpochMilli();
            threads.add(new Thread(() -> {
                for (int i = 0; i < 2000; i++) {
                    try {
                        if (DateParser.parseMillis(date) != expected) {
                            wrong.add(date);
                        }
                    } catch (Exception e) {
                        wrong.add(date + ": " + e);
                    }
                }
            }));
        }
        for (Thread thread : threads) {
            thread.start();
        }
        for (Thread thread : threads) {
            // Joining every thread before the check ensures all their failures are already in the
            // list.
            thread.join();
        }
        assertEquals(0, wrong.size());
    }

    @Test
    public void withoutNetworkNothingIsSent() throws Exception {
        signIn(context, server, server.token());
        // With the network off, none of the four calls may send a request; settle() before the
        // recount catches a fourth notice or a request that arrives late.
        disconnectNetwork();
        cache.refresh();
        cache.loadCheckInRegistrants("ev1001");
        cache.fetchTicketInfo("ev1001", "E10010001");
        cache.confirmCheckIn("ev1001", "E10010001", AttendedStatus.ATTENDED);
        waitFor(() -> bus.of(NoNetworkConnectionEvent.class).size() == 3);
        settle();
        assertEquals(3, bus.of(NoNetworkConnectionEvent.class).size());
        assertEquals(0, server.requestCount());
        assertFalse(cache.isRefreshing());
    }

    /**
     * Reads one column from every row as a string, which is why the expected lists are written as
     * strings. Starting at position -1 rewinds the cursor, because the same posted cursor may be
     * read more than once, and getColumnIndexOrThrow makes a misspelt column fail the test.
     */
    private static List<Object> column(CursorHolder holder, String name) {
        Cursor c = holder.getCursor();
        List<Object> out = new ArrayList<Object>();
        for (c.moveToPosition(-1); c.moveToNext();) {
            out.add(c.getString(c.getColumnIndexOrThrow(name)));
        }
        return out;
    }
}
