package com.zhy.http.okhttp.callback;

import okhttp3.Call;

/**
 * Stand-in for the okhttputils library (not served by any registry): a text answer or an error,
 * delivered on the main thread.
 */
public abstract class StringCallback {
    /**
     * Only these two hooks exist here; the library's callback also has onBefore, onAfter and
     * inProgress.
     */
    public abstract void onResponse(String response, int id);

    public abstract void onError(Call call, Exception e, int id);
}
