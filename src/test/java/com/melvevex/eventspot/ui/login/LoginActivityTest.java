/*
 * Covers the app's entry flow under Robolectric. It checks where LoginActivity sends a user with
 * and without a stored account, and the welcome screen's sign-in through AddAccountActivity with
 * the result handed back to it. It also checks the authorization URL that ApiClient builds. Only
 * the sign-in test starts a local ApiStandIn server, and it stops that server in a finally block.
 */
package com.melvevex.eventspot.ui.login;

import static com.melvevex.eventspot.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.melvevex.api.ApiClient;
import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;

import com.melvevex.eventspot.ui.events.EventsActivity;
import com.melvevex.eventspot.ui.misc.WelcomeActivity;
import com.melvevex.oauth.Account;
import com.melvevex.oauth.AccountManager;
import com.melvevex.oauth.AddAccountActivity;
import com.melvevex.stubs.ApiStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void firstStartOpensWelcomeAndResetsKeepScreenOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Storing true first lets the test see the value being reset on first start.
        app.getSharedPreferences("EventSpot_Preference_Name", Context.MODE_PRIVATE).edit()
                .putBoolean("preference_disable_sleep", true).commit();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Reading with a default of true means this passes only if false was actually written.
        assertFalse(app.getSharedPreferences("EventSpot_Preference_Name", Context.MODE_PRIVATE)
                .getBoolean("preference_disable_sleep", true));
    }

    @Test
    public void storedAccountOpensEvents() {
        // A stored last-used account is what sends LoginActivity to the events list instead of the
        // welcome screen.
        new AccountManager(RuntimeEnvironment.getApplication()).setLastUsedAccount(new Account("organiser", "sample-token"));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void welcomeSignInRefusesEmptyNameThenStoresAccountAndOpensEvents() throws Exception {
        ApiStandIn server = startServer();
        try {
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            welcome.findViewById(R.id.welcome_login_button).performClick();
            ShadowActivity.IntentForResult request = shadowOf(welcome).getNextStartedActivityForResult();
            assertEquals(AddAccountActivity.class.getName(), request.intent.getComponent().getClassName());
            assertEquals(1000, request.requestCode);

            AddAccountActivity form = Robolectric.buildActivity(AddAccountActivity.class, request.intent).setup().get();
            EditText user = form.findViewById(R.id.auth_username);
            ((EditText) form.findViewById(R.id.auth_token)).setText(server.token());
            // With the token filled but the username empty, the form sets an error on the username
            // field, stays open and keeps a cancelled result.
            form.findViewById(R.id.auth_sign_in).performClick();
            assertNotNull(user.getError());
            assertFalse(form.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());

            user.setText(server.user());
            form.findViewById(R.id.auth_sign_in).performClick();
            assertTrue(form.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

            // receiveResult delivers the form's result to the welcome screen, which then stores
            // the account, sets it on the ApiClient session, opens the events list and finishes.
            shadowOf(welcome).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
            assertEquals(server.user(), new AccountManager(RuntimeEnvironment.getApplication()).getLastUsedAccount().getUsername());
            Account session = inject(welcome, ApiClient.class).getEventsClient().getAccount();
            assertEquals(server.user(), session.getUsername());
            assertEquals(server.token(), session.getToken());
            assertEquals(EventsActivity.class.getName(),
                    shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
            assertTrue(welcome.isFinishing());
            EventSpotCache cache = inject(welcome, EventSpotCache.class);
            // Waiting for any refresh to end keeps it from still running when the finally block
            // stops the server.
            waitFor(() -> !cache.isRefreshing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void authorizationUrlCarriesKeyRedirectAndState() {
        ApiClient session = inject(context(), ApiClient.class);
        // The state holds a space, an ampersand and an equals sign; getting it back whole from
        // getQueryParameter shows it was encoded, because an unencoded & would cut the state at "s
        // 1" and add a separate x parameter.
        Uri url = Uri.parse(session.getAuthorizationUrl("s 1&x=2"));
        assertEquals("https", url.getScheme());
        assertEquals("token", url.getQueryParameter("response_type"));
        assertEquals("YOUR_API_KEY", url.getQueryParameter("client_id"));
        assertEquals(session.getRedirectUrl(null), url.getQueryParameter("redirect_uri"));
        assertEquals("s 1&x=2", url.getQueryParameter("state"));
    }
}
