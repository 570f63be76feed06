/*
 * Runs posted tasks one at a time, in order, on a dedicated background looper thread, and cancels
 * pending tasks by token.
 */
package com.melvevex.eventspot.di;

import android.os.Handler;
import android.os.HandlerThread;

import roboguice.util.Ln;

public final class NetworkTaskRunner implements TaskRunner {

    private HandlerThread thread = new HandlerThread("NetworkLooper");
    private Handler handler;

    public NetworkTaskRunner() {
        try {
            thread.start();
            // getLooper blocks until the started thread has prepared its looper, so the handler is
            // usable when the constructor returns.
            handler = new Handler(thread.getLooper());
        } catch(Exception e) {
            Ln.e(e.getMessage());
        }
    }

    @Override
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    @Override
    public void cancel(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

}
