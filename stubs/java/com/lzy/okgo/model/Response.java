// Stand-in for the OkGo 3 HTTP library (com.lzy.okgo): the outcome handed to a callback.
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {

    private final T body;
    private final Throwable exception;
    private final Call rawCall;
    private final okhttp3.Response rawResponse;

    public Response(T body, Throwable exception, Call rawCall, okhttp3.Response rawResponse) {
        this.body = body;
        this.exception = exception;
        this.rawCall = rawCall;
        this.rawResponse = rawResponse;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    /** The exception's message on failure, else the HTTP message. */
    public String message() {
        if (exception != null) return exception.getMessage();
        return rawResponse != null ? rawResponse.message() : null;
    }

    public Call getRawCall() {
        return rawCall;
    }
}
