/*
 * Static wrappers that pass the tag and message to Log.d for debug and to Log.i for info.
 */
package com.welverex.sns.utils;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class LogUtils {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
