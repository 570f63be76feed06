// Stand-in for the analytics library's entry point (obfuscated name kept as the app calls it):
// hands out trackers that log their hits instead of sending them.
package com.google.a.a.a;

import android.content.Context;

public class aa {

    public static aa a(Context context) {
        return new aa();
    }

    /** Returns a tracker for the given tracking id. */
    public aq a(String trackingId) {
        return new aq(trackingId);
    }
}
