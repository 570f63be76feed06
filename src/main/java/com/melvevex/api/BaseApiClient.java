package com.melvevex.api;

import com.melvevex.oauth.Account;

/**
 * Common base of the API clients: the environment they were built for and the signed-in account
 * whose user name and token each request carries.
 */
public class BaseApiClient {
    private final String environment;
    /**
     * Not final: null until setAccount is called, and a later sign-in can replace it.
     */
    private Account account;

    public BaseApiClient(String environment) {
        this.environment = environment;
    }

    public String getEnvironment() {
        return environment;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Account getAccount() {
        return account;
    }
}
