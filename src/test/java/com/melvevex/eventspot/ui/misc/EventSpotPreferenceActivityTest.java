/*
 * Tests EventSpotPreferenceActivity under Robolectric with a local ApiStandIn server and the
 * injected EventSpotCache. It covers the version and web-page rows, the keep-screen-on checkbox,
 * logging out through a confirmation dialog and logging in by choosing an account. Rows are tapped
 * with the click helper, which goes through the settings ListView rather than calling preference
 * code directly. A BusRecorder on the cache records RefreshEndedEvent and LogoutEvent for the
 * tests to wait on.
 */
package com.melvevex.eventspot.ui.misc;

import static com.melvevex.eventspot.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.WindowManager;
import android.widget.ListView;

import com.melvevex.api.ApiClient;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.EventSpotManager;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.events.LogoutEvent;
import com.melvevex.eventspot.model.RefreshEndedEvent;
import com.melvevex.oauth.Account;
import com.melvevex.oauth.AccountManager;
import com.melvevex.oauth.ChooseAccountActivity;
import com.melvevex.stubs.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EventSpotPreferenceActivityTest {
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
    }

    @After
    public void tearDown() throws Exception {
        // Stopping the server only after any refresh has ended keeps a refresh started by a test
        // from running against a stopped server.
        waitFor(() -> !cache.isRefreshing());
        server.stop();
    }

    private static EventSpotPreferenceActivity open() {
        return Robolectric.buildActivity(EventSpotPreferenceActivity.class).setup().get();
    }

    /** Taps the row of the preference with the given key, as the settings list does. */
    private static Preference click(EventSpotPreferenceActivity settings, int keyId) {
        // Idling the main looper first lets the settings list build its rows, so the adapter can
        // be searched.
        shadowOf(Looper.getMainLooper()).idle();
        Preference preference = settings.findPreference(settings.getString(keyId));
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are matched by identity against the preference object, so the tap lands on the
            // row whose adapter item is that preference.
            if (list.getAdapter().getItem(i) == preference) {
                list.performItemClick(null, i, i);
                return preference;
            }
        }
        // A key with no visible row fails the test instead of leaving it tapping nothing.
        throw new AssertionError("no row for " + preference.getKey());
    }

    @Test
    public void showsVersionAndOpensPagesInWebView() throws Exception {
        signIn(context, server, server.token());
        EventSpotPreferenceActivity settings = open();
        Preference version = settings.findPreference(settings.getString(R.string.preference_build_version_key));
        assertEquals("1.0", version.getSummary());

        // Each row holds three string resource ids: the preference key, the page URL and the page
        // title.
        int[][] rows = {
                {R.string.preference_licenses_key, R.string.license_url, R.string.preference_licenses_title},
                {R.string.preference_privacy_policy_key, R.string.privacy_policy_url, R.string.preference_privacy_policy_title},
                {R.string.preference_term_of_service_key, R.string.terms_of_service_url, R.string.preference_term_of_service_title}};
        for (int[] row : rows) {
            click(settings, row[0]);
            Intent page = shadowOf(settings).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            String url = page.getStringExtra("url");
            assertEquals(settings.getString(row[1]), url);
            assertEquals(settings.getString(row[2]), page.getStringExtra("title"));
            // Strips the asset-URL prefix and opens the file, so a URL naming an asset that isn't
            // packaged fails the test with an exception.
            settings.getAssets().open(url.substring("file:///android_asset/".length())).close();
        }
    }

    @Test
    public void keepScreenOnTogglesStoredValueAndWindowFlag() throws Exception {
        signIn(context, server, server.token());
        EventSpotPreferenceActivity settings = open();
        // The first tap turns the setting on and the second turns it off; each time the checkbox,
        // the stored value and the window's keep-screen-on flag must agree.
        for (boolean on : new boolean[] {true, false}) {
            CheckBoxPreference row = (CheckBoxPreference) click(settings, R.string.preference_disable_sleep_key);
            assertEquals(on, row.isChecked());
            assertEquals(on, settings.getSharedPreferences("EventSpot_Preference_Name", Context.MODE_PRIVATE)
                    .getBoolean(settings.getString(R.string.preference_disable_sleep_key), !on));
            int flags = settings.getWindow().getAttributes().flags;
            assertEquals(on, (flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        }
    }

    @Test
    public void logoutThroughDialogRemovesAccountClearsStoreAndPostsLogout() throws Exception {
        signIn(context, server, server.token());
        cache.refresh();
        waitFor(() -> bus.last(RefreshEndedEvent.class) != null);
        EventSpotManager store = inject(context, EventSpotManager.class);
        // A completed refresh leaves four check-in events stored, so the later drop to zero shows
        // that logout cleared the store.
        assertEquals(4, store.queryCheckInEvents().getCount());

        EventSpotPreferenceActivity settings = open();
        // With an account signed in, this row asks for confirmation in a dialog, and its positive
        // button performs the logout.
        click(settings, R.string.preference_login_logout_key);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> bus.last(LogoutEvent.class) != null);

        // The account must be gone both as the last-used one and from the stored account list.
        assertNull(new AccountManager(context.getApplication()).getLastUsedAccount());
        assertEquals(0, new AccountManager(context.getApplication()).getAccounts().length);
        assertEquals(0, store.queryCheckInEvents().getCount());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void loginWithoutAccountChoosesOneSetsSessionAndRefreshes() throws Exception {
        EventSpotPreferenceActivity settings = open();
        // No account is signed in here, so the same row starts ChooseAccountActivity for a result,
        // with request code 1000, instead of showing the dialog.
        click(settings, R.string.preference_login_logout_key);
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ChooseAccountActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(1000, request.requestCode);

        // The result carries the server's user and token as an Account under the account extra.
        Intent result = new Intent().putExtra("account", new Account(server.user(), server.token()));
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(server.user(), inject(context, ApiClient.class).getEventsClient().getAccount().getUsername());
        Preference account = settings.findPreference(settings.getString(R.string.preference_account_key));
        // The account row's summary switches to the new user, and a refresh runs on the new
        // session, ending with four check-in events.
        assertEquals(server.user(), account.getSummary());
        waitFor(() -> bus.last(RefreshEndedEvent.class) != null);
        assertEquals(4, bus.last(RefreshEndedEvent.class).getCheckInCount());
    }
}
