// Stand-in for the analytics library's dispatcher: it only remembers the dispatch period,
// since the stand-in trackers send nothing.
package com.google.a.a.a;

public class q {
    private static final q instance = new q();
    private int dispatchPeriod;

    public static q a() {
        return instance;
    }

    /** Sets the dispatch period in seconds. */
    public void a(int seconds) {
        dispatchPeriod = seconds;
    }
}
