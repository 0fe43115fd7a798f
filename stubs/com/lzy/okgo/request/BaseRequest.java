// Stand-in for OkGo's request base: tag and parameters, then an asynchronous OkHttp call whose
// outcome reaches the StringCallback on the main thread.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;

public abstract class BaseRequest<R extends BaseRequest<R>> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();
    private Object tag;

    BaseRequest(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Null values are left out. */
    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) params.put(key, value);
        return (R) this;
    }

    abstract Request.Builder build();

    public void execute(StringCallback callback) {
        OkGo.getInstance().getOkHttpClient().newCall(build().tag(tag).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpUtils.runOnUiThread(() -> callback.onError(new Response<>(null, e.toString())));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    Response<String> result = new Response<>(response.body().string(), response.code() + " " + response.message());
                    HttpUtils.runOnUiThread(() -> {
                        // Here every non-2xx status goes to onError; OkGo itself sends only 404
                        // and 5xx there and passes other statuses to onSuccess.
                        if (response.isSuccessful()) callback.onSuccess(result);
                        else callback.onError(result);
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
