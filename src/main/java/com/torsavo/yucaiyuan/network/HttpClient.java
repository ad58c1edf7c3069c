/*
 * Wraps OkHttpUtils: post sends the JSON string as the request body with a JSON media type, then
 * passes the raw response text or the error on to the callback.
 */
package com.torsavo.yucaiyuan.network;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Posts a JSON body and hands the answer to the callback on the main thread.
 */
public class HttpClient {

    public static void post(Context context, String json, String url, final HttpCallback callback) {
        OkHttpUtils.postString().url(url)
                .content(json)
                .mediaType(MediaType.parse("application/json; charset=UTF-8"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        // The body is handed on as text, without parsing or checking the success
                        // flag; callers read BaseBean's flag themselves.
                        callback.onSuccess(response);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        callback.onFailure(e);
                    }
                });
    }
}
