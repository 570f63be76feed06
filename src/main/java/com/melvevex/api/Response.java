/*
 * Wraps the status code and message of a RawResponse together with a parsed result of type T, and
 * isSuccess judges the outcome from the code alone.
 */
package com.melvevex.api;

import java.net.HttpURLConnection;

/**
 * Simple response from server with basic data and result. If server returns empty body please use 'EmptyBody'
 */
public class Response<T> {
    private final int code;
    private final String message;
    private final EmptyBody body;
    private T result;

    public Response(RawResponse response, T result){
        code = response.statusCode;
        message = response.message;
        body = null;
        this.result = result;
    }

    /**
     * This constructor never assigns result, so getResult returns null and toString prints result:
     * null.
     */
    public Response(RawResponse response, EmptyBody body){
        code = response.statusCode;
        message = response.message;
        this.body = body;
    }

    public T getResult(){
        return result;
    }

    /**
     * Any code below 400 counts as success, redirects included: 200 and 302 give true, while 400
     * and 500 give false.
     */
    public boolean isSuccess(){
        return code < HttpURLConnection.HTTP_BAD_REQUEST;
    }

    public int getCode(){
        return code;
    }

    public String getMessage(){
        return message;
    }

    @Override
    public String toString(){
        return "Response - code: " + code + " message: " + message + " result: " + result;
    }
}
