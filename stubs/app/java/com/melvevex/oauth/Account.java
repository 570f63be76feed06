// Stand-in for the sign-in library's account (the real sign-in service is not available here):
// a user name and the access token the API accepts for it.
package com.melvevex.oauth;

import java.io.Serializable;

public class Account implements Serializable {
    private final String username;
    private final String token;

    public Account(String username, String token) {
        this.username = username;
        this.token = token;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    /** The API environment; the stand-in always signs in to the plain one. */
    public String getEnvironment() {
        return "";
    }
}
