package com.melvevex.eventspot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.melvevex.eventspot.ui.events.EventsActivity;
import com.melvevex.eventspot.ui.misc.WelcomeActivity;
import com.melvevex.oauth.Account;
import com.melvevex.oauth.AccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void firstStartOpensWelcomeAndResetsKeepScreenOn() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("EventSpot_Preference_Name", Context.MODE_PRIVATE).edit()
                .putBoolean("preference_disable_sleep", true).commit();

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(app.getSharedPreferences("EventSpot_Preference_Name", Context.MODE_PRIVATE)
                .getBoolean("preference_disable_sleep", true));
    }

    @Test
    public void storedAccountOpensEvents() {
        new AccountManager(RuntimeEnvironment.getApplication()).setLastUsedAccount(new Account("organiser", "sample-token"));

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).create().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EventsActivity.class.getName(), next.getComponent().getClassName());
    }
}
