/*
 * Built from a Context, and has no fields and declares no methods of its own.
 */
package com.welverex.sns.utils;

import android.content.Context;

/**
 * The object the web page gets as window.welverex.
 */
public class JsBridge {

    public JsBridge(Context context) {
    }
}
