/*
 * Runs posted tasks on the main thread's looper and cancels queued tasks by token.
 */
package com.melvevex.eventspot.di;

import android.os.Handler;
import android.os.Looper;

public class MainThreadTaskRunner implements UiTaskRunner {

    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    @Override
    public void cancel(Object token) {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(token);
    }
}
