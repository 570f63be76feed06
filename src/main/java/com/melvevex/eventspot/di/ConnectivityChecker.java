package com.melvevex.eventspot.di;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class ConnectivityChecker implements NetworkAvailability {

    @Inject
    private Provider<ConnectivityManager> connectivityManagerProvider;

    /**
     * @return whether the active network is connected or connecting
     */
    public boolean isConnected() {

        // Counts the connecting state as connected, so a request may still fail while the link
        // comes up.
        boolean isConnected = false;

        // Resolves the manager on every call, not once per instance.
        ConnectivityManager connectivityManager = connectivityManagerProvider.get();
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();

        // No active network means not connected
        if (info != null) {
            isConnected = info.isConnectedOrConnecting();
        }

        return isConnected;
    }

}
