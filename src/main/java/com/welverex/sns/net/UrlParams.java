/*
 * Joins three saved values into a query string. Each value goes through Uri.encode, so an & or =
 * inside a token cannot split the query.
 */
package com.welverex.sns.net;

import android.net.Uri;

import com.welverex.sns.utils.SpUtils;

/**
 * The query a web page is opened with: the user id, token and timestamp TokenManager saved.
 */
public class UrlParams {

    public static String getParams() {
        SpUtils sp = SpUtils.getInstance();
        return "uid=" + Uri.encode(sp.getString("web_uid", ""))
                + "&token=" + Uri.encode(sp.getString("web_token", ""))
                + "&timestamp=" + Uri.encode(sp.getString("web_timestamp", ""));
    }
}
