package com.melvevex.eventspot;

import android.database.Cursor;

import com.melvevex.api.ApiException;
import com.melvevex.api.ApiClient;
import com.melvevex.api.Response;
import com.melvevex.rest.v1.EventsClient;
import com.melvevex.rest.v1.model.AttendedStatus;
import com.melvevex.eventspot.model.EventCursor;
import com.melvevex.eventspot.model.EventInfoDeleteEvent;
import com.melvevex.eventspot.model.EventInfoRefreshEvent;
import com.melvevex.eventspot.model.EventInfoUpdateEvent;
import com.melvevex.eventspot.model.CursorNamePair;
import com.melvevex.eventspot.model.FilteredCursorResult;
import com.melvevex.eventspot.model.FlagHolder;
import com.melvevex.eventspot.model.NamedCursor;
import com.melvevex.eventspot.model.RegistrantCursor;
import com.melvevex.eventspot.model.SortedCursorResult;
import com.melvevex.eventspot.model.TicketCursor;
import com.melvevex.eventspot.di.NetworkAvailability;
import com.melvevex.eventspot.di.TaskRunner;
import com.melvevex.eventspot.di.UiTaskRunner;
import com.melvevex.eventspot.ui.eventinfo.EventInfo;
import com.melvevex.eventspot.ui.login.LoginController;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;
import com.squareup.otto.Subscribe;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import roboguice.util.Ln;

/**
 * This is a cache provider that can feed UI data and communicate with the server.
 *
 */
@Singleton
public class EventSpotCache {
    // Event ids whose registrants download is in progress.
    private static Map<String, String> pendingRegistrantDownloads;
    @Inject ApiClient apiClient;
    @Inject private LoginController loginController;
    @Inject EventSpotManager eventSpotStore;
    @Inject private Bus bus;
    @Inject private UiTaskRunner eventThreadPoster;
    /**
     * Runs the store queries and the refresh and logout passes in order, off the main thread.
     */
    @Inject private TaskRunner workerPoster;
    @Inject private TaskRunner networkPoster;
    @Inject NetworkAvailability networkMonitor;
    /**
     * Identity-keyed set of objects registered on the bus, so repeated register or unregister
     * calls never reach the bus twice.
     */
    private Map<Object, Object> registeredSubscribers = new HashMap<Object, Object>();
    /**
     * Boxed so it can serve as a lock, but each assignment swaps the object, so two threads may
     * lock different instances.
     */
    private Boolean refreshing = false;
    Cursor checkInCursor = null;
    Cursor upcomingCursor = null;
    Cursor closedCursor = null;

    CursorNamePair checkInRegistrants = null;
    CursorNamePair upcomingRegistrants = null;
    CursorNamePair closedRegistrants = null;

    private EventInfoRefreshEvent checkInEventInfo;
    private EventInfoUpdateEvent upcomingEventInfo;
    private EventInfoDeleteEvent closedEventInfo;
    /**
     * Lets refreshOnStart load and refresh only on its first call.
     */
    private boolean firstRun;

    static {
        pendingRegistrantDownloads = new HashMap<String, String>();
    }


    public EventSpotCache() {
        checkInEventInfo = new EventInfoRefreshEvent(new EventInfo());
        upcomingEventInfo = new EventInfoUpdateEvent(new EventInfo());
        closedEventInfo = new EventInfoDeleteEvent(new EventInfo());
        firstRun = true;
    }

    public void registerSelf() {
        register(this);
    }

    public void refreshOnStart() {
        // firstRun is cleared even when the guard fails, so a later call never retries the startup
        // load.
        if (isLoggedIn() && !isRefreshing() && firstRun) {
            loadEventLists();
            refresh();
        }
        firstRun = false;
    }

    /**
     * Call this when you're creating an activity to hook up to the cache.
     */
    public void register(Object object) {
        // Skipping duplicates keeps the bus from seeing a second registration of the same object.
        if (object != null && !registeredSubscribers.containsKey(object)) {
            registeredSubscribers.put(object, object);
            bus.register(object);
        }
    }

    /**
     * Call this when you're destroying an activity to unhook to the cache.
     */
    public void unregister(Object object) {
        // Only objects this cache registered are unregistered from the bus.
        if (object != null && registeredSubscribers.remove(object) != null) {
            bus.unregister(object);
        }
    }

    /**
     * Clears its internal state.  Keeps the task handlers active.
     */
    final void clearCache() {
        checkInCursor = null;
        upcomingCursor = null;
        closedCursor = null;
        checkInRegistrants = null;
        upcomingRegistrants = null;
        closedRegistrants = null;
        checkInEventInfo = new EventInfoRefreshEvent(new EventInfo());
        upcomingEventInfo = new EventInfoUpdateEvent(new EventInfo());
        closedEventInfo = new EventInfoDeleteEvent(new EventInfo());
        clearRegistrantsPending();
    }

    /**
     * Call this after the user decides to login.
     */
    public void onLogin() {
        Ln.d("login");
        //we need to refresh to populate the event list(s)
        refresh();
    }

    /**
     * Call this when the user decides to logout.
     */
    public void logout() {
        // Does nothing when no account is present, so a second logout is a no-op.
        if (hasUser()) {
            loginController.logout();
            Ln.d("logout");
            // Pending queue work is cancelled before the logout runnable is queued, so the cleanup
            // itself is not cancelled.
            clearSessionData();
            //clear ui stuff.
            postToWorker(new LogoutRunnable(this));
        }
    }

    public boolean isLoggedIn() {
        return hasUser();
    }

    void setRefreshing(boolean refreshing) {
        synchronized (this.refreshing) {
            this.refreshing = refreshing;
        }
    }

    /**
     * @return True if a refresh is happening now.
     */
    public boolean isRefreshing() {
        synchronized (this.refreshing) {
            return this.refreshing;
        }
    }

    /**
     * The account from the login controller is the only test of being logged in.
     */
    final boolean hasUser() {
        return loginController.getAccount() != null;
    }

    /**
     * Starts a refresh (queued on the worker) unless one is already in progress,
     * the network is not available or no user is logged in.
     */
    public void refresh() {
        if (isRefreshing()) {
            Ln.d("refresh is already in progress");
        } else if (!networkMonitor.isConnected()) {
            Ln.d("startRefreshProcess(): No network connectivity");
        } else {
            // With no user the flag stays false, so a later refresh is not blocked.
            if (hasUser()) {
                // Set before queuing so a second call made before the runnable starts is rejected.
                setRefreshing(true);
                postToWorker(new RefreshRunnable(this));
            }
        }
    }

    /**
     * Posts the {@link Runnable} to the event (main) thread.
     */
    void runOnEventThread(Runnable runnable) {
        eventThreadPoster.post(runnable);
    }

    /**
     * Puts the {@link Runnable} on the worker queue.
     */
    private void postToWorker(Runnable runnable) {
        workerPoster.post(runnable);
    }

    /**
     * Puts the {@link Runnable} on the network queue, or posts the no-network event
     * (on the event thread) when there is no connectivity.
     */
    private void postToNetwork(Runnable runnable) {
        if (!networkMonitor.isConnected()) {
            Ln.d("postToNetworkLooper(): No network connectivity");
            // Without a network the runnable is dropped, not deferred; only the no-network event
            // is posted.
            runOnEventThread(new NoNetworkRunnable(this));
        } else {
            networkPoster.post(runnable);
        }
    }

    /**
     * Cancels the queued network and ui tasks.
     */
    private void clearSessionData() {
        clearNetworkQueue();
        clearWorkerQueue();
    }

    private void clearNetworkQueue() {
        // A null token passed to cancel here clears everything queued on that runner.
        networkPoster.cancel(null);
    }

    private void clearWorkerQueue() {
        workerPoster.cancel(null);
    }

    /**
     * Queries the cached check-in registrants of the event and, unless a download is
     * already pending, downloads them (queued on the network handler).
     *
     * @param eventId The id of the event for which to return data.
     */
    public void loadCheckInRegistrants(String eventId) {
        // Cached data is published first so the ui has something while the download runs.
        queryRegistrantsCache(eventId, ListType.CHECK_IN);
        if (!isRegistrantsPending(eventId)) {
            Ln.d("getCheckInRegistrants - start downloading registrants");
            downloadCheckInRegistrants(eventId);
        }
    }

    /**
     * Queries the cached upcoming registrants of the event and, unless a download is
     * already pending, downloads them (queued on the network handler).
     *
     * @param eventId The id of the event for which to return data.
     */
    public void loadUpcomingRegistrants(String eventId) {
        queryRegistrantsCache(eventId, ListType.UPCOMING);
        if (!isRegistrantsPending(eventId)) {
            Ln.d("getUpcomingRegistrants - start downloading registrants");
            downloadUpcomingRegistrants(eventId);
        }
    }

    /**
     * Queries the cached closed registrants of the event and, unless a download is
     * already pending, downloads them (queued on the network handler).
     *
     * @param eventId The id of the event for which to return data.
     */
    public void loadClosedRegistrants(String eventId) {
        queryRegistrantsCache(eventId, ListType.CLOSED);
        if (!isRegistrantsPending(eventId)) {
            Ln.d("getClosedRegistrants - start downloading registrants");
            downloadClosedRegistrants(eventId);
        }
    }


    /**
     * A synchronized wrapper for the {@link com.melvevex.eventspot.EventSpotCache#pendingRegistrantDownloads} instance.
     */
    final boolean isRegistrantsPending(String eventId) {
        boolean pending = false;
        if (eventId != null) {
            synchronized (pendingRegistrantDownloads) {
                pending = pendingRegistrantDownloads.containsKey(eventId);
            }
            // A null eventId is never pending and is not logged.
            Ln.d("isRegistrantsDownloadPending(" + eventId + "): " + String.valueOf(pending));
        }
        return pending;
    }

    /**
     * A synchronized wrapper for the {@link com.melvevex.eventspot.EventSpotCache#pendingRegistrantDownloads} instance.
     *
     * @param eventId The id of the event ID to pend or unpend.
     * @param pending Whether the event id is marked as pending.
     */
    void setRegistrantsPending(String eventId, boolean pending) {
        // A null eventId is ignored in both directions.
        if (eventId != null) {
            synchronized (pendingRegistrantDownloads) {
                if (pending) {
                    Ln.d("isRegistrantsDownloadPending(" + eventId + "): inserted eventId to the registrants pending map");
                    pendingRegistrantDownloads.put(eventId, eventId);
                } else {
                    Ln.d("isRegistrantsDownloadPending(" + eventId + "): removed eventId from the registrants pending map");
                    pendingRegistrantDownloads.remove(eventId);
                }
            }
        }
    }

    /**
     * Clears the pending download registrants map.
     */
    private void clearRegistrantsPending() {
        synchronized (pendingRegistrantDownloads) {
            pendingRegistrantDownloads.clear();
        }
    }

    /**
     * Downloads the event list (following the returned paths) from the network into the store.
     * Returns 0 on success, -1 when the network is not connected afterwards and -2 on failure.
     */
    final int downloadEvents() {
        // Stays -2 when an exception is caught, since retVal is assigned only after the download
        // completes.
        int retVal = -2;
        EventsClient client = apiClient.getEventsClient();

        try {
            final Response<InputStream> response = client.getEventList();
            InputStream stream = response.getResult();
            Ln.d("coreEventSpotEventsFromTheNetwork.run(" + String.valueOf(response.getCode()) + "): response message: " + response.getMessage());
            int result = -2;
            if (response.isSuccess() && stream != null) {
                // The store is cleared before parsing so stale events never mix with the new list.
                eventSpotStore.clearAll();
                if (!hasUser()) {
                    Ln.d("coreEventSpotEventsFromTheNetwork(user logout)");
                    // A logout mid-download reports success with an empty store.
                    return 0;
                }
                String nextPath = eventSpotStore.parseEvents(stream);
                result = 0;
                // Each page returns the next path; a null or empty path ends the paging.
                while (nextPath != null && nextPath.length() > 0) {
                    final Response<InputStream> subResponse = client.fetchPath(nextPath);
                    stream = subResponse.getResult();
                    Ln.d("coreEventSpotEventsFromTheNetwork.run((while loop) " + String.valueOf(subResponse.getCode()) + "): response message: " + subResponse.getMessage());
                    if (!hasUser()) {
                        Ln.d("coreEventSpotEventsFromTheNetwork(user logout)");
                        // Breaking here keeps result at 0, so a logout during paging counts as
                        // success with partial data.
                        break;
                    }
                    if (subResponse.isSuccess() && stream != null) {
                        nextPath = eventSpotStore.parseEvents(stream);
                    } else {
                        // A failed page returns -2, but the pages already parsed stay in the
                        // store.
                        result = -2;
                        break;
                    }
                }
            }
            // A lost connection overrides both success and failure with -1.
            retVal = !networkMonitor.isConnected() ? -1 : result;
        } catch (ApiException e) {
            Ln.e(e.getMessage());
            eventSpotStore.clearAll();
        } catch (Exception e) {
            Ln.e(e.getMessage());
            eventSpotStore.clearAll();
        } finally {
            Ln.d("coreEventSpotEventsFromTheNetwork.run() exiting");
        }
        return retVal;
    }

    /**
     * Downloads the "checked-in" registrants list of the event (queued on the network handler).
     * If the user is logged out while this executes, it will end early.
     */
    public void downloadCheckInRegistrants(String eventId) {
        // Also called after a successful check-in, so the list reflects the new status.
        postToNetwork(new RegistrantsFromNetworkRunnable(this, eventId, ListType.CHECK_IN));
    }

    /**
     * Downloads the upcoming registrants list of the event (queued on the network handler).
     * If the user is logged out while this executes, it will end early.
     */
    public void downloadUpcomingRegistrants(String eventId) {
        postToNetwork(new RegistrantsFromNetworkRunnable(this, eventId, ListType.UPCOMING));
    }

    /**
     * Downloads the closed registrants list of the event (queued on the network handler).
     * If the user is logged out while this executes, it will end early.
     */
    public void downloadClosedRegistrants(String eventId) {
        postToNetwork(new RegistrantsFromNetworkRunnable(this, eventId, ListType.CLOSED));
    }

    /**
     * Fetches the details associated with a particular ticket from the network.
     */
    public void fetchTicketInfo(String eventId, String ticketId) {
        postToNetwork(new TicketInfoFromNetworkRunnable(this, eventId, ticketId));
    }

    /**
     * Sends the server the new status of a specified attendee.
     */
    public void confirmCheckIn(String eventId, String attendeeId, AttendedStatus status) {
        postToNetwork(new ConfirmCheckInRunnable(this, eventId, attendeeId, status));
    }

    /**
     * Loads the cursors of all three event lists.
     */
    final void loadEventLists() {
        loadCheckInEvents();
        loadUpcomingEvents();
        loadClosedEvents();
    }

    /**
     * The cursor is retained, so the listener can grab the latest cursor without
     * downloading anything.
     */
    private void loadCheckInEvents() {
        loadEventsCursor(EventListType.CHECK_IN);
    }

    /**
     * The cursor is retained, so the listener can grab the latest cursor without
     * downloading anything.
     */
    private void loadUpcomingEvents() {
        loadEventsCursor(EventListType.UPCOMING);
    }

    /**
     * The cursor is retained, so the listener can grab the latest cursor without
     * downloading anything.
     */
    private void loadClosedEvents() {
        loadEventsCursor(EventListType.CLOSED);
    }

    /**
     * Fetches a {@link Cursor} to the event list from the db (queued on the worker).
     */
    private void loadEventsCursor(EventListType eventListType) {
        // The store query runs on the worker and the resulting event is posted on the event
        // thread.
        postToWorker(new EventsCursorRunnable(this, eventListType));
    }

    /**
     * Queues the registrants query matching the registrant type on the worker.
     */
    void postCachedRegistrants(String eventId, ListType registrantType) {
        if (ListType.CHECK_IN == registrantType) {
            postToWorker(new CheckInCursorRunnable(this, eventId));
        } else if (ListType.UPCOMING == registrantType) {
            postToWorker(new UpcomingCursorRunnable(this, eventId));
        } else if (ListType.CLOSED == registrantType) {
            postToWorker(new ClosedCursorRunnable(this, eventId));
        }
    }

    /**
     * Republishes the retained registrants cursor if it belongs to the event; otherwise
     * queues a new query for it.
     */
    void queryRegistrantsCache(String eventId, ListType registrantType) {
        // Unknown registrant types neither query nor republish.
        boolean shouldPerformQuery;
        boolean cursorPresent;

        if (ListType.CHECK_IN == registrantType) {
            shouldPerformQuery = true;
            // Matches only if the retained pair is named for this eventId; a null eventId with a
            // retained pair throws from compareTo.
            cursorPresent = checkInRegistrants != null && checkInRegistrants.getName().compareTo(eventId) == 0;
        } else if (ListType.UPCOMING == registrantType) {
            shouldPerformQuery = true;
            cursorPresent = upcomingRegistrants != null && upcomingRegistrants.getName().compareTo(eventId) == 0;
        } else if (ListType.CLOSED == registrantType) {
            shouldPerformQuery = true;
            cursorPresent = closedRegistrants != null && closedRegistrants.getName().compareTo(eventId) == 0;
        } else {
            shouldPerformQuery = false;
            cursorPresent = false;
        }

        Ln.d("internalCacheQueryRegistrants: query: " + String.valueOf(shouldPerformQuery) + ", cache: " + String.valueOf(cursorPresent));
        if (shouldPerformQuery) {
            if (cursorPresent) {
                runOnEventThread(new CacheRegistrantCursorRunnable(this, registrantType));
            } else {
                postCachedRegistrants(eventId, registrantType);
            }
        }
    }

    /**
     * Queues the search of the check-in registrants on the worker.
     */
    public void searchCheckInRegistrants(final String eventId, final String searchText) {
        postSearch(ListType.CHECK_IN, eventId, searchText);
    }

    /**
     * Queues the search of the upcoming registrants on the worker.
     */
    public void searchUpcomingRegistrants(String eventId, String searchText) {
        postSearch(ListType.UPCOMING, eventId, searchText);
    }

    /**
     * Queues the search of the closed registrants on the worker.
     */
    public void searchClosedRegistrants(String eventId, String searchText) {
        postSearch(ListType.CLOSED, eventId, searchText);
    }

    private void postSearch(ListType registrantType, final String eventId, final String searchText) {
        postToWorker(new SearchRunnable(this, registrantType, eventId, searchText));
    }

    /**
     * Posts the event without worrying about exceptions.
     */
    public void postEvent(Object object) {
        postSafely(bus, object);
    }

    /**
     * A pass-thru method that protects against posting {@code null} objects and exceptions.
     */
    public static void postSafely(Bus bus, Object object) {
        if (bus != null && object != null) {
            try {
                bus.post(object);
            } catch (Exception e) {
                Ln.e(e.getMessage());
            }
        } else {
            Ln.e("Either the 'bus' or 'event' is null");
        }
    }


    /**
     * Handles the passed event for the cache.
     */
    @Subscribe
    public void handleCheckInEventInfoEvent(EventInfoRefreshEvent event) {
        // Retained so the matching producer can replay it to later subscribers.
        this.checkInEventInfo = event;
    }

    /**
     * Handles the passed event for the cache.
     */
    @Subscribe
    public void handleUpcomingEventInfoEvent(EventInfoUpdateEvent event) {
        this.upcomingEventInfo = event;
    }

    /**
     * Handles the passed event for the cache.
     */
    @Subscribe
    public void handleClosedEventInfoEvent(EventInfoDeleteEvent event) {
        this.closedEventInfo = event;
    }

    /**
     * Gets the event for the cache.
     */
    @Produce
    public EventInfoRefreshEvent checkInEventInfoEvent() {
        return checkInEventInfo;
    }

    /**
     * Gets the event for the cache.
     */
    @Produce
    public EventInfoUpdateEvent upcomingEventInfoEvent() {
        return upcomingEventInfo;
    }

    /**
     * Gets the event for the cache.
     */
    @Produce
    public EventInfoDeleteEvent closedEventInfoEvent() {
        return closedEventInfo;
    }

    /**
     * Gets the event for the cache.
     */
    @Produce
    public FlagHolder refreshProcessStartedEvent() {
        // A new holder is built each call so late subscribers see the current flag.
        return new FlagHolder(isRefreshing());
    }


    /**
     * Gets the event for the cache.
     */
    @Produce
    public EventCursor eventsCheckinCursorEvent() {
        // The wrapped cursor may be null before the first load or after clearCache.
        return new EventCursor(checkInCursor);
    }

    /**
     * Gets the event for the cache.
     */
    @Produce
    public TicketCursor eventsUpcomingCursorEvent() {
        return new TicketCursor(upcomingCursor);
    }

    /**
     * Gets the event for the cache.
     */
    @Produce
    public RegistrantCursor eventsClosedCursorEvent() {
        return new RegistrantCursor(closedCursor);
    }


    /**
     * Gets the event for the cache.
     */
    @Produce
    public SortedCursorResult registrantsCheckInCursorEvent() {
        // With no retained pair both cursor and name are null.
        String name = null;
        Cursor c = null;
        if (checkInRegistrants != null) {
            c = checkInRegistrants.getCursor();
            name = checkInRegistrants.getName();
        }
        return new SortedCursorResult(c, name);
    }


    /**
     * Gets the event for the cache.
     */
    @Produce
    public NamedCursor registrantsUpcomingCursorEvent() {
        String name = null;
        Cursor c = null;
        if (upcomingRegistrants != null) {
            c = upcomingRegistrants.getCursor();
            name = upcomingRegistrants.getName();
        }
        return new NamedCursor(c, name);
    }

    /**
     * Gets the event for the cache.
     */
    @Produce
    public FilteredCursorResult registrantsClosedCursorEvent() {
        String name = null;
        Cursor c = null;
        if (closedRegistrants != null) {
            c = closedRegistrants.getCursor();
            name = closedRegistrants.getName();
        }
        return new FilteredCursorResult(c, name);
    }

}
