package com.melvevex.api;

import com.melvevex.oauth.Account;
import com.melvevex.rest.v1.EventsClient;

/**
 * Accessors take a String argument and return a token; the EventsClient comes back from getBody.
 */
public interface ApiClient {

    String getAccessToken(String s);

    void setAccount(Account account);

    String getRefreshToken(String s);

    EventsClient getBody();

}
