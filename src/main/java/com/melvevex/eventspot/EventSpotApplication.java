/*
 * Application subclass that starts Crashlytics when the process creates it, then stores itself in
 * the static instance field.
 */
package com.melvevex.eventspot;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

public class EventSpotApplication extends Application {
    private static EventSpotApplication instance = null;

    @Override
    public void onCreate() {
        super.onCreate();

        Crashlytics.start(this);

        instance = this;
    }
}
