// Stand-in for OkGo's Response: the body of a finished request and its status or error message.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final String message;

    public Response(T body, String message) {
        this.body = body;
        this.message = message;
    }

    /** Null when the request failed before a response arrived. */
    public T body() {
        return body;
    }

    public String message() {
        return message;
    }
}
