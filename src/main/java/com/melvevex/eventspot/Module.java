/*
 * Guice bindings for the app's interfaces: API client, background and main-thread task runners,
 * and network availability check.
 */
package com.melvevex.eventspot;

import com.melvevex.eventspot.di.ConnectivityChecker;
import com.melvevex.eventspot.di.MainThreadTaskRunner;
import com.melvevex.eventspot.di.NetworkAvailability;
import com.melvevex.eventspot.di.NetworkTaskRunner;
import com.melvevex.eventspot.di.TaskRunner;
import com.melvevex.eventspot.di.UiTaskRunner;
import com.melvevex.api.ApiClient;
import com.google.inject.AbstractModule;

public class Module extends AbstractModule {
    @Override
    protected void configure() {
        // MelveVexSession is a @Singleton, so every injected ApiClient is the same session, and an
        // account set through one reference is seen by all.
        bind(ApiClient.class).to(MelveVexSession.class);

        bind(TaskRunner.class).to(NetworkTaskRunner.class);
        bind(UiTaskRunner.class).to(MainThreadTaskRunner.class);

        bind(NetworkAvailability.class).to(ConnectivityChecker.class);
    }
}
