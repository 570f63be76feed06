/*
 * Guice singleton implementing ApiClient that supplies the OAuth redirect and authorization URLs.
 * After setAccount it holds a v1 EventsClient and a V2Client, both built for the account's
 * environment. getEventsClient returns the v1 client, so setAccount must run first or callers
 * receive null.
 */
package com.melvevex.eventspot;

import com.melvevex.oauth.Account;
import com.melvevex.api.ApiClient;
import com.melvevex.rest.v1.EventsClient;
import com.melvevex.rest.v2.V2Client;
import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class MelveVexSession implements ApiClient {
    private V2Client v2Client;
    private EventsClient v1Client;

    @Inject
    private MelveVexSession() {
    }

    @Override
    public String getRedirectUrl(String code) {
        return "http://app-redirect.example/oauth";
    }

    @Override
    public String getAuthorizationUrl(String state) {
        String apiKey = "YOUR_API_KEY";

        return V2Client.buildOAuthUrl(state, apiKey, getRedirectUrl(state));
    }

    @Override
    public void setAccount(Account account) {
        v2Client = new V2Client(account.getEnvironment());
        v2Client.setAccount(account);

        v1Client = new EventsClient(account.getEnvironment());
        v1Client.setAccount(account);
    }

    @Override
    public EventsClient getEventsClient() {
        return v1Client;
    }
}
