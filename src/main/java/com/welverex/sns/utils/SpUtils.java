/*
 * Exposes string and boolean get/put on one private SharedPreferences file through a single shared
 * instance. Writes use apply, and clear empties the whole file.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welverex.sns.MyApplication;

/**
 * The user store (login token and uid, profile keys, guide flags), a SharedPreferences file of the
 * application.
 */
public class SpUtils {
    private static final String PREFS_NAME = "sp_utils";
    private static final SpUtils INSTANCE = new SpUtils();

    public static SpUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        // The preferences are fetched through the application instance on every call rather than
        // cached, so MyApplication must exist before any get or put.
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply commits asynchronously, but a get made right after the put already sees the new
        // value in memory.
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public void clear(Context context) {
        // This opens the same file name through the given context, so it removes every key, the
        // device id included.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
