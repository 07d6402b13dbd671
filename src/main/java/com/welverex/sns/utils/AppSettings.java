/*
 * Wraps the app_settings SharedPreferences file behind one shared instance and fetches that file
 * from the application on every call. Writes use apply, which updates the in-memory values at once
 * and saves to disk in the background, so a get right after a put already sees the new value.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.welverex.sns.MyApplication;

/**
 * The app settings store: the defaults of res/xml/app_settings.xml (login switches, web domain), the
 * saved server config and the screens' flags.
 */
public class AppSettings {
    public static final String PREFS_NAME = "app_settings";
    private static final AppSettings INSTANCE = new AppSettings();

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
