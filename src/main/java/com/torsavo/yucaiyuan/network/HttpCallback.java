/*
 * HttpClient calls one of the two methods per request, with the raw response text or the
 * exception.
 */
package com.torsavo.yucaiyuan.network;

/**
 * Answers of HttpClient, called on the main thread.
 */
public interface HttpCallback {
    void onSuccess(String jsonStr);

    void onFailure(Exception e);
}
