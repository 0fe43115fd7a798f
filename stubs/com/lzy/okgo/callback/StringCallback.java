// Stand-in for OkGo's StringCallback: receives the response body as text on the main thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class StringCallback {
    /** HTTP 2xx. */
    public abstract void onSuccess(Response<String> response);

    /** Network failure or a non-2xx status. */
    public void onError(Response<String> response) {
    }
}
