package com.welverex.sns.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * What the web page may call, as window.welverex. Calls arrive on the WebView's bridge thread.
 */
public class JsBridge {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsBridge(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(context, message);
            }
        });
    }
}
