package com.melvevex.eventspot;

import static com.melvevex.eventspot.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import com.melvevex.eventspot.model.EventCursor;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.stubs.ApiStandIn;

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
    private final BusRecorder bus = new BusRecorder();

    @Before
    public void setUp() {
        server = startServer();
        context = context();
        cache = inject(context, EventSpotCache.class);
        cache.registerSelf();
        cache.register(bus);
        bus.events.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void refreshStoresAllPagesAndPostsCounts() throws Exception {
        signIn(context, server, server.token());
        cache.refresh();
        waitFor(() -> bus.last(EventCursor.class) != null && bus.last(EventCursor.class).getCursor() != null);
        RefreshEndedEvent ended = bus.last(RefreshEndedEvent.class);
        assertEquals(0, ended.getTotalCount());
        assertEquals(4, ended.getCheckInCount());
        assertEquals(2, ended.getClosedCount());
    }
}
