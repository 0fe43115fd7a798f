// Stand-in for OkGo's PostRequest: a form body, or multipart once a file is added.
package com.lzy.okgo.request;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest extends BaseRequest<PostRequest> {
    private final Map<String, File> files = new LinkedHashMap<>();

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest params(String key, File file) {
        files.put(key, file);
        return this;
    }

    @Override
    Request.Builder build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) form.add(p.getKey(), p.getValue());
            body = form.build();
        } else {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> p : params.entrySet()) multipart.addFormDataPart(p.getKey(), p.getValue());
            // Each file goes as application/octet-stream in this stub, while OkGo guesses a file's
            // MIME type from its name.
            for (Map.Entry<String, File> f : files.entrySet())
                multipart.addFormDataPart(f.getKey(), f.getValue().getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), f.getValue()));
            body = multipart.build();
        }
        return new Request.Builder().url(url).post(body);
    }
}
