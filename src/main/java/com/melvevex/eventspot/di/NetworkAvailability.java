/*
 * Abstracts the connectivity check so that any implementation can be injected.
 */
package com.melvevex.eventspot.di;

public interface NetworkAvailability {

    public boolean isConnected();

}
