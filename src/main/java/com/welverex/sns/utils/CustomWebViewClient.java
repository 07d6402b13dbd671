/*
 * Switches the host activity's window into and out of full screen as each page starts loading,
 * depending on whether the page URL contains fullscreen=1. The client remembers the current state,
 * so the window flags change and the listener is called only when a page changes that state.
 */
package com.welverex.sns.utils;

import android.graphics.Bitmap;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welverex.sns.base.BaseActivity;

/**
 * Keeps links inside the WebView and puts the host activity in full screen while a page whose
 * address asks for it ("fullscreen=1") is shown, telling the listener each time that changes.
 */
public class CustomWebViewClient extends WebViewClient {
    private final BaseActivity activity;
    private FullScreenListener fullScreenListener;
    private boolean fullScreen;

    public CustomWebViewClient(BaseActivity activity) {
        this.activity = activity;
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        boolean isFullScreen = url.contains("fullscreen=1");
        // fullScreen starts false, so a first page without the marker changes nothing and calls no
        // listener.
        if (isFullScreen != fullScreen) {
            fullScreen = isFullScreen;
            if (isFullScreen) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // setFullScreenListener must be called before any page changes the state, because the
            // listener is used here without a null check.
            fullScreenListener.onFullScreenChanged(isFullScreen);
        }
    }

    public interface FullScreenListener {
        void onFullScreenChanged(boolean isFullScreen);
    }
}
