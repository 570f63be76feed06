// Stand-in for the crash-reporting library (not available here): start() only logs that
// crash reporting would begin; no reports are collected or sent.
package com.crashlytics.android;

import android.content.Context;
import android.util.Log;

public class Crashlytics {

    public static void start(Context context) {
        Log.i("Crashlytics", "crash reporting started for " + context.getPackageName());
    }
}
