/*
 * Lists the signed-in account's events in one ListView whose contents follow the selected action
 * bar tab. Cursors for each list arrive on the cache's bus (EventCursor for check-in, TicketCursor
 * for upcoming, RegistrantCursor for closed) and are kept per tab, so switching tabs only swaps
 * the adapter's cursor. Tapping a row posts the event as a refresh, update or delete message
 * depending on the tab and, on screens that are not large, opens RegistrantsActivity with it. The
 * activity registers with the cache before the first refresh so it receives those cursors, and
 * unregisters in onDestroy.
 */
package com.melvevex.eventspot.ui.events;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.melvevex.eventspot.AnalyticsTracker;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.di.UiUtils;
import com.melvevex.eventspot.events.LogoutEvent;
import com.melvevex.eventspot.model.EventCursor;
import com.melvevex.eventspot.model.EventInfoDeleteEvent;
import com.melvevex.eventspot.model.EventInfoRefreshEvent;
import com.melvevex.eventspot.model.EventInfoUpdateEvent;
import com.melvevex.eventspot.model.RegistrantCursor;
import com.melvevex.eventspot.model.TicketCursor;
import com.melvevex.eventspot.ui.base.EventSpotBaseActivity;
import com.melvevex.eventspot.ui.eventinfo.EventInfo;
import com.melvevex.eventspot.ui.misc.EventSpotPreferenceActivity;
import com.melvevex.eventspot.ui.registrants.RegistrantsActivity;
import com.melvevex.eventspot.ui.registrants.RegistrantsSearch;
import com.google.inject.Inject;
import com.squareup.otto.Subscribe;

import java.util.EnumMap;

/**
 * The account's events in three lists (check-in, upcoming, closed), switched with action bar
 * tabs. Large screens show the chosen event's registrants beside the list.
 */
public class EventsActivity extends EventSpotBaseActivity implements ActionBar.TabListener {

    @Inject
    private EventSpotCache eventSpotCache;
    @Inject
    private AnalyticsTracker tracker;
    @Inject
    private RegistrantsSearch search;

    /**
     * Latest cursor per list type; a tab with no entry yet shows an empty list.
     */
    private final EnumMap<EventsFragmentPageType, Cursor> cursors = new EnumMap<EventsFragmentPageType, Cursor>(EventsFragmentPageType.class);
    /**
     * Tab currently shown; showCursor swaps the adapter only for this type.
     */
    private EventsFragmentPageType pageType = EventsFragmentPageType.CHECK_IN;
    private SimpleCursorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.events_activity);

        // Binds only the name column to the row title; the cursor starts null and comes from
        // showCursor or a tab switch.
        adapter = new SimpleCursorAdapter(this, R.layout.events_fragment_page_item, null,
                new String[] {"name"}, new int[] {R.id.evtsfragpageitem_title}, 0);
        ListView list = (ListView) findViewById(R.id.events_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's current cursor, which belongs to the tab in
                // pageType.
                chooseEvent(position);
            }
        });

        eventSpotCache.registerSelf();
        // Registered before the tabs and refreshOnStart so cursors posted by the first load reach
        // the handlers below.
        eventSpotCache.register(this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        String[] titles = getResources().getStringArray(R.array.events_page_titles);
        for (EventsFragmentPageType type : EventsFragmentPageType.values()) {
            // Titles are taken by ordinal, so the string array needs at least three titles in enum
            // order; for example UPCOMING uses titles[1]. The tag carries the type back to
            // onTabSelected.
            actionBar.addTab(actionBar.newTab().setText(titles[type.ordinal()]).setTag(type).setTabListener(this));
        }

        eventSpotCache.refreshOnStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tracker.trackEventList();
    }

    @Override
    protected void onDestroy() {
        // Unregistered first so no cursor arrives while the activity is being torn down.
        eventSpotCache.unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.events, menu);
        // Only large screens show registrants beside the list, so only they need the search here;
        // RegistrantsActivity adds its own.
        if (UiUtils.isLargeScreen(this)) {
            search.addTo(menu, getSupportMenuInflater());
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            eventSpotCache.refresh();
            return true;
        } else if (item.getItemId() == R.id.menu_settings) {
            startActivity(new Intent(this, EventSpotPreferenceActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        pageType = (EventsFragmentPageType) tab.getTag();
        // A tab with no cursor yet gives null, which empties the list until its cursor arrives;
        // the replaced cursor is not closed and stays in the map for reuse.
        adapter.swapCursor(cursors.get(pageType));
        eventSpotCache.postEvent(new EventsPageSelectedEvent(pageType));
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Subscribe
    public void handleCheckInEventsCursor(EventCursor event) {
        // Each cursor message type is tied to one list: EventCursor fills check-in, TicketCursor
        // upcoming and RegistrantCursor closed.
        showCursor(EventsFragmentPageType.CHECK_IN, event.getCursor());
    }

    @Subscribe
    public void handleUpcomingEventsCursor(TicketCursor event) {
        showCursor(EventsFragmentPageType.UPCOMING, event.getCursor());
    }

    @Subscribe
    public void handleClosedEventsCursor(RegistrantCursor event) {
        showCursor(EventsFragmentPageType.CLOSED, event.getCursor());
    }

    @Subscribe
    public void handleLogoutEvent(LogoutEvent event) {
        // Drops every stored cursor and empties the list, so no tab keeps showing the signed-out
        // account's events.
        cursors.clear();
        adapter.swapCursor(null);
    }

    private void showCursor(EventsFragmentPageType type, Cursor cursor) {
        cursors.put(type, cursor);
        // Cursors for hidden tabs are only stored; they appear when their tab is selected.
        if (type == pageType) {
            adapter.swapCursor(cursor);
        }
    }

    /**
     * Posts the chosen event in its list's type and, unless the registrants show beside the list,
     * opens them.
     */
    private void chooseEvent(int position) {
        Cursor cursor = adapter.getCursor();
        cursor.moveToPosition(position);
        EventInfo info = new EventInfo(cursor.getString(cursor.getColumnIndexOrThrow("eventId")),
                cursor.getString(cursor.getColumnIndexOrThrow("name")));
        // The message class tells listeners which list the event came from: check-in posts a
        // refresh, upcoming an update, anything else a delete.
        if (EventsFragmentPageType.CHECK_IN == pageType) {
            eventSpotCache.postEvent(new EventInfoRefreshEvent(info));
        } else if (EventsFragmentPageType.UPCOMING == pageType) {
            eventSpotCache.postEvent(new EventInfoUpdateEvent(info));
        } else {
            eventSpotCache.postEvent(new EventInfoDeleteEvent(info));
        }
        if (!UiUtils.isLargeScreen(this)) {
            Intent intent = new Intent(this, RegistrantsActivity.class);
            // The EventInfo travels serialized under this key; the reading side must use the same
            // string.
            intent.putExtra("com.melvevex.eventspot.ui.registrants.RegistrantsListFragmentSingle.EventInfo", info);
            startActivity(intent);
        }
    }
}
