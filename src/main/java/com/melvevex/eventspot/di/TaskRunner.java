package com.melvevex.eventspot.di;

/**
 * Posts work to a thread; cancel removes callbacks by token.
 */
public interface TaskRunner {

    /** Posts the runnable; returns whether it was queued. */
    boolean post(Runnable runnable);
    void cancel(Object token);
}
