package com.melvevex.eventspot;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.melvevex.eventspot.events.LogoutEvent;
import com.melvevex.eventspot.events.NoNetworkConnectionEvent;
import com.melvevex.eventspot.model.CountHolder;
import com.melvevex.eventspot.model.EventCursor;
import com.melvevex.eventspot.model.FilteredCursorResult;
import com.melvevex.eventspot.model.FlagHolder;
import com.melvevex.eventspot.model.NamedCursor;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.eventspot.model.RegistrantCursor;
import com.melvevex.eventspot.model.SortedCursorResult;
import com.melvevex.eventspot.model.TicketCount;
import com.melvevex.eventspot.model.TicketCursor;
import com.melvevex.eventspot.ui.login.LoginController;
import com.melvevex.eventspot.ui.misc.WelcomeActivity;
import com.melvevex.oauth.Account;
import com.melvevex.stubs.ApiStandIn;
import com.melvevex.stubs.HttpsRedirect;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/**
 * Shared test plumbing: the API stand-in, the app's own injector, waiting for the app's background
 * work, and a recorder of what reaches the bus.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the API stand-in with the sample data and points the app's https URLs at it. */
    public static ApiStandIn startServer() {
        // The server is started first, because the redirect needs its port.
        ApiStandIn server = ApiStandIn.start();
        HttpsRedirect.install(server.port());
        return server;
    }

    /** An activity of the app to inject from (RoboGuice's context scope). */
    public static Activity context() {
        // A created activity carries the app's injector. WelcomeActivity needs no intent extras to
        // start.
        return Robolectric.buildActivity(WelcomeActivity.class).create().get();
    }

    public static <T> T inject(Activity context, Class<T> type) {
        return RoboGuice.getInjector(context).getInstance(type);
    }

    /** Signs in the stand-in's user as the app does (stored as last used, set on the session). */
    public static void signIn(Activity context, ApiStandIn server, String token) {
        inject(context, LoginController.class).setAccount(new Account(server.user(), token));
    }

    /** Runs the main looper until the condition holds, while background threads work (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round advances the main looper 10 ms so posted work runs, then sleeps 25 ms for
        // background threads: 400 × 25 ms = 10 s at most.
        for (int i = 0; i < 400 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(25);
        }
        // Checked once more, so a condition met on the last round still passes.
        if (!condition.call()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Lets queued background and main-thread work finish (about half a second). */
    public static void settle() throws InterruptedException {
        // 20 rounds: 20 × 25 ms = 0.5 s of real time and 200 ms of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(25);
        }
    }

    /** Takes the device off the network (each test starts connected). */
    public static void disconnectNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Records, in order, every bus event of the types the data layer posts. */
    public static class BusRecorder {
        /**
         * Handlers append here in delivery order, so list order is posting order.
         */
        public final List<Object> events = new ArrayList<Object>();

        /**
         * isInstance also matches subclasses, so they are included.
         */
        public <T> List<T> of(Class<T> type) {
            List<T> found = new ArrayList<T>();
            for (Object event : events) {
                if (type.isInstance(event)) {
                    found.add(type.cast(event));
                }
            }
            return found;
        }

        public <T> T last(Class<T> type) {
            List<T> found = of(type);
            // Null when no event of the type was recorded.
            return found.isEmpty() ? null : found.get(found.size() - 1);
        }

        /**
         * Only the types with a handler here are recorded. To watch another type, add a handler.
         */
        @Subscribe public void on(FlagHolder e) { events.add(e); }
        @Subscribe public void on(RefreshEndedEvent e) { events.add(e); }
        @Subscribe public void on(EventCursor e) { events.add(e); }
        @Subscribe public void on(TicketCursor e) { events.add(e); }
        @Subscribe public void on(RegistrantCursor e) { events.add(e); }
        @Subscribe public void on(SortedCursorResult e) { events.add(e); }
        @Subscribe public void on(NamedCursor e) { events.add(e); }
        @Subscribe public void on(FilteredCursorResult e) { events.add(e); }
        @Subscribe public void on(TicketCount e) { events.add(e); }
        @Subscribe public void on(CountHolder e) { events.add(e); }
        @Subscribe public void on(NoNetworkConnectionEvent e) { events.add(e); }
        @Subscribe public void on(LogoutEvent e) { events.add(e); }
    }
}
