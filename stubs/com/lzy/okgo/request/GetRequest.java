// Stand-in for OkGo's GetRequest: parameters go into the query string.
package com.lzy.okgo.request;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    Request.Builder build() {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> p : params.entrySet()) builder.addQueryParameter(p.getKey(), p.getValue());
        return new Request.Builder().url(builder.build());
    }
}
