// Stand-in for the analytics library's tracker: each screen view or event hit is logged with
// android.util.Log and goes nowhere else.
package com.google.a.a.a;

import android.util.Log;

public class aq {
    private final String trackingId;

    aq(String trackingId) {
        this.trackingId = trackingId;
    }

    /** A screen view. */
    public void a(String screen) {
        Log.i("Analytics", trackingId + " screen: " + screen);
    }

    /** An event hit. */
    public void a(String category, String action, String label, Long value) {
        Log.i("Analytics", trackingId + " event: " + category + "/" + action + "/" + label + "/" + value);
    }
}
