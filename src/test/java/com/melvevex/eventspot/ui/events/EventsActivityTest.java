/*
 * Drives EventsActivity under Robolectric against a local ApiStandIn server with a signed-in
 * account. It checks the three tabbed event lists, what tapping an event opens on normal and large
 * screens, and the refresh and settings menu items. Setup waits until the check-in list shows its
 * four titles, so each test starts from a loaded list. Page selections and cache events land in
 * one BusRecorder and are read back with last.
 */
package com.melvevex.eventspot.ui.events;

import static com.melvevex.eventspot.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevex.eventspot.R;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.eventspot.ui.misc.EventSpotPreferenceActivity;
import com.melvevex.eventspot.ui.registrants.CheckinRegistrantsListFragment;
import com.melvevex.eventspot.ui.registrants.ClosedRegistrantsListFragment;
import com.melvevex.eventspot.ui.registrants.RegistrantsActivity;
import com.melvevex.eventspot.ui.registrants.UpcomingRegistrantsListFragment;
import com.melvevex.stubs.ApiStandIn;
import com.squareup.otto.Subscribe;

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
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {
    private ApiStandIn server;
    private EventsActivity activity;
    private final BusRecorder bus = new BusRecorder();

    @Before
    public void setUp() throws Exception {
        server = startServer();
        signIn(context(), server, server.token());
        activity = Robolectric.buildActivity(EventsActivity.class).setup().get();
        inject(activity, EventSpotCache.class).register(bus);
        // EventsPageSelectedEvent is recorded by its own subscriber, which adds it to the same
        // list so bus.last can find it alongside the cache's events.
        inject(activity, EventSpotCache.class).register(new Object() {
            @Subscribe public void on(EventsPageSelectedEvent e) { bus.events.add(e); }
        });
        // titles returns an empty list while the adapter is unset, so this can be polled before
        // the list is filled.
        waitFor(() -> titles(list()).size() == 4);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void eachTypeListsItsEventsAndSwitchingPostsThePage() throws Exception {
        assertEquals(Arrays.asList("Community Garden Workshop", "Books & Brunch Fair", "Autumn Choir Concert",
                "Harbour Clean-Up Day"), titles(list()));
        // The screen view reaches the analytics stand-in, which logs each hit.
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(l -> l.msg.endsWith("screen: Event List")));
        // Tab 1 is the upcoming page and tab 2 the closed page; each switch posts its page type
        // and replaces the list's titles.
        selectTab(1);
        assertEquals(EventsFragmentPageType.UPCOMING, bus.last(EventsPageSelectedEvent.class).getPageType());
        assertEquals(Arrays.asList("Winter Coding Camp", "Annual Members Meeting"), titles(list()));
        selectTab(2);
        assertEquals(EventsFragmentPageType.CLOSED, bus.last(EventsPageSelectedEvent.class).getPageType());
        assertEquals(Arrays.asList("Summer Picnic", "Night Market Tour"), titles(list()));
    }

    @Test
    public void choosingAnEventOpensItsRegistrants() throws Exception {
        // On a normal screen a tap starts RegistrantsActivity; building it from that intent shows
        // the intent carries enough to title it with the event name and load its six registrants.
        shadowOf(list()).performItemClick(0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistrantsActivity.class.getName(), intent.getComponent().getClassName());
        RegistrantsActivity registrants = Robolectric.buildActivity(RegistrantsActivity.class, intent).setup().get();
        assertEquals("Community Garden Workshop", registrants.getTitle().toString());
        ListView rows = (ListView) registrants.findViewById(android.R.id.list);
        waitFor(() -> rows.getAdapter().getCount() == 6);
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsRegistrantsBesideTheList() throws Exception {
        // With the large qualifier no activity is started; the registrants appear in
        // regfrag_container beside the list, and each tab puts its own fragment type there, with
        // 6, 2 and 3 rows for the chosen events.
        shadowOf(list()).performItemClick(0);
        settle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> page(CheckinRegistrantsListFragment.class) != null
                && page(CheckinRegistrantsListFragment.class).getListAdapter().getCount() == 6);
        selectTab(1);
        shadowOf(list()).performItemClick(1);
        waitFor(() -> page(UpcomingRegistrantsListFragment.class) != null
                && page(UpcomingRegistrantsListFragment.class).getListAdapter().getCount() == 2);
        selectTab(2);
        shadowOf(list()).performItemClick(0);
        waitFor(() -> page(ClosedRegistrantsListFragment.class) != null
                && page(ClosedRegistrantsListFragment.class).getListAdapter().getCount() == 3);
    }

    @Test
    public void refreshAndSettingsActions() throws Exception {
        int before = server.requestCount();
        // Clearing first means the RefreshEndedEvent awaited below can only come from this menu
        // click.
        bus.events.clear();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_refresh));
        waitFor(() -> bus.last(RefreshEndedEvent.class) != null);
        // A request count above the earlier one shows the click started a real download.
        assertTrue(server.requestCount() > before);
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_settings));
        assertEquals(EventSpotPreferenceActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private ListView list() {
        return (ListView) activity.findViewById(R.id.events_list);
    }

    private <T> T page(Class<T> type) {
        // Returns null while the container holds no fragment or one of another type, so waitFor
        // conditions can ask for a page before it has been swapped in.
        Object f = activity.getSupportFragmentManager().findFragmentById(R.id.regfrag_container);
        return type.isInstance(f) ? type.cast(f) : null;
    }

    private void selectTab(int tab) throws Exception {
        activity.getSupportActionBar().setSelectedNavigationItem(tab);
        // Called after each switch, so callers read the list only once it has had time to change.
        settle();
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with getView and read as a TextView, so this expects rows
            // that are a single TextView.
            titles.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return titles;
    }
}
