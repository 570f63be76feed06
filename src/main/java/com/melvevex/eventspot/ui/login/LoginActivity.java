package com.melvevex.eventspot.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melvevex.eventspot.EventSpotCache;
import com.melvevex.eventspot.R;
import com.melvevex.eventspot.di.UiUtils;
import com.melvevex.eventspot.ui.base.EventSpotBaseActivity;
import com.melvevex.eventspot.ui.misc.WelcomeActivity;
import com.google.inject.Inject;

import roboguice.activity.event.OnCreateEvent;
import roboguice.event.Observes;
import roboguice.util.Ln;

public class LoginActivity extends EventSpotBaseActivity {

    @Inject
    private LoginController loginController;
    @Inject
    private EventSpotCache eventSpotCache;

    /**
     * Runs when roboguice sends the create event for this activity.
     */
    private void handleEventOnCreateEvent(@Observes OnCreateEvent ignored) {
        Ln.d("onCreate");

        //
        // ensure that the cache is registered on the bus.
        eventSpotCache.registerSelf();

        // With no last used account, the keep-screen-on setting is reset to false before the
        // welcome screen opens, so a new user begins with sleep enabled.
        if (loginController.getAccount() == null) {
            //
            // get sleep pref value
            SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                    "EventSpot_Preference_Name", Context.MODE_PRIVATE);

            if (preferences != null) {
                //
                // set the default value for disable_sleep preference (to false)
                String disableSleepKey = getApplicationContext().getString(
                        R.string.preference_disable_sleep_key);

                // update the value
                SharedPreferences.Editor prefEdit = preferences.edit();
                prefEdit.putBoolean(disableSleepKey, false);
                // commit writes the value at once, so applyKeepScreenOn below reads the new value.
                prefEdit.commit();

                // and apply the change
                UiUtils.applyKeepScreenOn(this);
            }

            //
            // didn't find a last used account. bring up the welcome activity
            Intent welcomeIntent = new Intent(this, WelcomeActivity.class);
            startActivity(welcomeIntent);
            // Closes the login screen so Back from the welcome screen does not return to it.
            finish();
        } else {
            // try to (silently) log in to the stored account
            loginController.loginToLastAccount();
        }
    }

}
