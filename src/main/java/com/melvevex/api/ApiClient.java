package com.melvevex.api;

import com.melvevex.oauth.Account;
import com.melvevex.rest.v1.EventsClient;

/**
 * getRedirectUrl gives the OAuth redirect URL and getAuthorizationUrl the authorization URL for a
 * state; the EventsClient comes back from getEventsClient.
 */
public interface ApiClient {

    String getRedirectUrl(String code);

    void setAccount(Account account);

    String getAuthorizationUrl(String state);

    EventsClient getEventsClient();

}
