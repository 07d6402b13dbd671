/*
 * Callers create a new callback for each request. The fragments here cast response to String and
 * parse it with Gson and a TypeToken.
 */
package com.welverex.sns.callback;

/**
 * Result of an HttpClient request, delivered on the main thread: onSuccess gets the response body
 * as a String, onFail the transport error or the failed status.
 */
public interface HttpCallback {
    void onSuccess(Object response);

    void onFail(Object error);
}
