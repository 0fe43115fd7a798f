// Stand-in for OkGo: builds requests that run on one shared OkHttp client.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

public final class OkGo {
    private static OkGo instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkGo getInstance() {
        if (instance == null) instance = new OkGo();
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** T is the response type the callers name; responses arrive as String. */
    public static <T> GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static <T> PostRequest post(String url) {
        return new PostRequest(url);
    }
}
