package com.melvevex.eventspot.ui.base;

import com.github.rtyley.android.sherlock.roboguice.activity.RoboSherlockFragmentActivity;
import com.melvevex.eventspot.di.UiUtils;

/**
 * Base of the app's screens: a RoboGuice action bar activity that applies the keep-screen-on
 * setting whenever it comes to the front.
 */
public class EventSpotBaseActivity extends RoboSherlockFragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Done on every resume, so a setting changed on another screen takes effect on return.
        UiUtils.applyKeepScreenOn(this);
    }
}
