package com.melvevex.api;

/**
 * Exception generated when calling an API
 */
public class ApiException extends Exception {
    /**
     * Thrown for any API failure. Use the Throwable form to keep the cause.
     */
    public ApiException () {}

    public ApiException (String message) {
        super (message);
    }

    public ApiException (Throwable throwable) {
        super (throwable);
    }
}
