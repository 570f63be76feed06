package com.melvevex.eventspot.ui.registrants;

import static com.melvevex.eventspot.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.events.ScannedDataResultEvent;
import com.melvevex.eventspot.model.FlagHolder;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.eventspot.model.SortedCursorResult;
import com.melvevex.eventspot.ui.eventinfo.EventInfo;
import com.melvevex.eventspot.ui.events.EventsActivity;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfo;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfoActivity;
import com.melvevex.eventspot.ui.ticketinfo.TicketInfoDialogFragment;
import com.melvevex.stubs.ApiStandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RegistrantsListTest {
    private ApiStandIn server;
    private Activity activity;
    private ListView list;
    private EventSpotCache cache;
    private final BusRecorder bus = new BusRecorder();

    @Before
    public void setUp() {
        server = startServer();
        signIn(context(), server, server.token());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void singleListRowsAndTapOpensTheTicket() throws Exception {
        openSingleList();
        assertEquals(Arrays.asList("Olivia Adams", "Noah Baker", "Mia Carter", "Liam Dawson", "Grace Evans",
                "Henry Foster"), names());
        View row = row(1);
        assertEquals("E10010002", ((TextView) row.findViewById(R.id.regfragitem_ticketid)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.regfragitem_check_image).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.regfragitem_check_image).getVisibility());

        shadowOf(list).performItemClick(1);
        TicketInfo ticket = openedTicket();
        assertEquals("ev1001", ticket.getEventId());
        assertEquals("E10010002", ticket.getTicketId());
        assertEquals("Baker", ticket.getLastName());
        assertEquals("Noah", ticket.getFirstName());
        assertEquals("noah.baker@example.org", ticket.getEmailAddress());
        assertEquals(1, ticket.getGuestCount());
    }

    @Test
    public void singleListSearchForAnUnknownTicketGivesAGuestRow() throws Exception {
        openSingleList();
        search("e99999999");
        waitFor(() -> names().equals(Arrays.asList("Guest ")));
        assertEquals("E99999999", ((TextView) row(0).findViewById(R.id.regfragitem_ticketid)).getText().toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void checkInPageSearchNarrowsAndCollapseRestores() throws Exception {
        openCheckInPage();
        MenuItem item = search("Ba");
        waitFor(() -> names().equals(Arrays.asList("Noah Baker")));
        ((SearchView) item.getActionView()).setQuery("E10010003", false);
        waitFor(() -> names().equals(Arrays.asList("Mia Carter")));
        ((SearchView) item.getActionView()).setQuery("Gr", false);
        waitFor(() -> names().equals(Arrays.asList("Grace Evans")));
        item.collapseActionView();
        waitFor(() -> names().size() == 6);
    }

    @Test
    @Config(qualifiers = "large")
    public void checkInPageProgressScanOtherEventAndLogout() throws Exception {
        openCheckInPage();
        View progress = activity.findViewById(R.id.regfraglist_progressbar);
        cache.postEvent(new FlagHolder(true));
        assertEquals(View.VISIBLE, progress.getVisibility());
        cache.postEvent(new RefreshEndedEvent(4, 2, 0));
        assertEquals(View.GONE, progress.getVisibility());

        cache.postEvent(new ScannedDataResultEvent("E10010005"));
        TicketInfo ticket = openedTicket();
        assertEquals("ev1001", ticket.getEventId());
        assertEquals("E10010005", ticket.getTicketId());

        cache.loadCheckInRegistrants("ev1002");
        waitFor(() -> bus.last(SortedCursorResult.class) != null && "ev1002".equals(bus.last(SortedCursorResult.class).getName())
                && bus.last(SortedCursorResult.class).getCursor().getCount() == 3);
        settle();
        assertEquals(6, names().size());

        cache.logout();
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(0, ((ListView) activity.findViewById(R.id.events_list)).getAdapter().getCount());
    }

    private void openSingleList() throws Exception {
        Intent intent = new Intent().putExtra("com.melvevex.eventspot.ui.registrants.RegistrantsListFragmentSingle.EventInfo",
                new EventInfo("ev1001", "Community Garden Workshop"));
        activity = Robolectric.buildActivity(RegistrantsActivity.class, intent).setup().get();
        list = (ListView) activity.findViewById(android.R.id.list);
        waitFor(() -> names().size() == 6);
    }

    private void openCheckInPage() throws Exception {
        activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        cache = inject(activity, EventSpotCache.class);
        cache.register(bus);
        ListView events = (ListView) activity.findViewById(R.id.events_list);
        waitFor(() -> events.getAdapter().getCount() == 4);
        shadowOf(events).performItemClick(0);
        list = (ListView) activity.findViewById(R.id.regfrag_container).findViewById(android.R.id.list);
        waitFor(() -> names().size() == 6);
    }

    /** Opens the screen's search action and types the text, as the action bar does. */
    private MenuItem search(String text) throws Exception {
        Menu menu = (Menu) Class.forName("com.android.internal.view.menu.MenuBuilder")
                .getConstructor(Context.class).newInstance(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery(text, false);
        return item;
    }

    private TicketInfo openedTicket() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketInfoActivity.class.getName(), intent.getComponent().getClassName());
        return (TicketInfo) intent.getSerializableExtra(TicketInfoDialogFragment.intentTicketInfoKey);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private List<String> names() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) row(i).findViewById(R.id.regfragitem_name)).getText().toString());
        }
        return names;
    }
}
