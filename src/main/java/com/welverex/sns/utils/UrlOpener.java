/*
 * Starts WebViewActivity from the stored context, with the link as an extra.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.Intent;

import com.welverex.sns.activity.WebViewActivity;

/**
 * Opens a link (a banner's or a lottery's) in the app's web page screen.
 */
public class UrlOpener {
    private Context context;

    public UrlOpener(Context context) {
        this.context = context;
    }

    public void openUrl(String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        // The link travels under the "url" extra key.
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
