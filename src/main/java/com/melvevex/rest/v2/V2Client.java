/*
 * Client for the v2 REST base path, built per environment in the same way as the v1 client. Its
 * Jackson mapper tolerates unknown JSON fields and writes dates as text. The static buildOAuthUrl
 * needs no instance or account.
 */
package com.melvevex.rest.v2;

import android.net.Uri;

import com.melvevex.api.BaseApiClient;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

public class V2Client extends BaseApiClient {
    private static String BASE_URL = "https://api.%sconstantcontact.com/v2";

    private Uri baseUri;
    private ObjectMapper mapper;

    public V2Client(String environment) {
        super(environment);

        baseUri = Uri.parse(String.format(BASE_URL, getEnvironment()));

        mapper = new ObjectMapper();
        // Without this, any JSON property absent from the target class would make deserialization
        // throw.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
    }

    /**
     * Builds the OAuth 2 authorization URL (response type token) on the v2 API host for the given
     * state, client id (API key) and redirect URL.
     */
    public static String buildOAuthUrl(String state, String apiKey, String redirectUrl) {
        // Formats BASE_URL with an empty environment, so the authorize URL always uses the bare
        // host whatever the account's environment. appendQueryParameter encodes each value.
        return Uri.parse(String.format(BASE_URL, "")).buildUpon()
                .appendPath("oauth2").appendPath("authorize")
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("client_id", apiKey)
                .appendQueryParameter("redirect_uri", redirectUrl)
                .appendQueryParameter("state", state)
                .build().toString();
    }
}
