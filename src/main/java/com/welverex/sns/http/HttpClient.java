/*
 * Sends every request as an asynchronous form POST on one shared OkHttpClient and hands the
 * outcome to the HttpCallback on the main thread. The form is built from the non-null params, then
 * the stored user_uid and user_token are appended, and the path is joined to the base_url string
 * resource. The response body is read on OkHttp's worker thread, and only the finished String is
 * posted to the main thread.
 */
package com.welverex.sns.http;

import android.os.Handler;
import android.os.Looper;

import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.callback.HttpCallback;
import com.welverex.sns.utils.SpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's one HTTP client: a form POST of the params plus the stored user_uid and user_token to
 * the path resolved against the base_url setting. The callback runs on the main thread: onSuccess
 * with the body as a String, onFail with the IOException or "HTTP " and the status.
 */
public class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();
    private final OkHttpClient client = new OkHttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public void request(final HttpCallback callback, String method, Map<String, ?> params, String path) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, ?> param : params.entrySet()) {
            // Null values are left out of the form. Other values go through String.valueOf, so the
            // Integer 3 is sent as 3.
            if (param.getValue() != null) {
                form.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // These fields are appended after the params, so a param with the same key is sent twice.
        form.add("user_uid", SpUtils.getInstance().getString("user_uid", ""));
        form.add("user_token", SpUtils.getInstance().getString("user_token", ""));
        String baseUrl = MyApplication.getInstance().getString(R.string.base_url);
        // A leading slash is stripped, so /api/x and api/x both give base_url followed by api/x.
        String url = baseUrl + (path.startsWith("/") ? path.substring(1) : path);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFail(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int status = response.code();
                // string() reads the whole body and closes it. It runs here rather than in the
                // Runnable because it blocks on the network.
                final String body = response.body().string();
                response.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only a 2xx status counts as success. A 404, for example, reaches onFail
                        // as HTTP 404, and its body is not passed on.
                        if (status >= 200 && status < 300) {
                            callback.onSuccess(body);
                        } else {
                            callback.onFail("HTTP " + status);
                        }
                    }
                });
            }
        });
    }
}
