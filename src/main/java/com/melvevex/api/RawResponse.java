/*
 * Holds one server reply as three final fields, each set once in the constructor.
 */
package com.melvevex.api;

import java.io.InputStream;

/**
 * Represents response from server. Basic structure.
 */
public class RawResponse {
    public final InputStream stream;
    public final int statusCode;
    public final String message;


    /**
     * The stream is stored as passed, and it is neither read nor closed here.
     */
    public RawResponse(InputStream stream, int statusCode, String message) {
        this.stream = stream;
        this.statusCode = statusCode;
        this.message = message;
    }
}
