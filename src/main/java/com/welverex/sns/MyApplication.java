/*
 * Keeps the running Application in a static field for helpers that have no Context, then seeds the
 * AppSettings store from the settings XML. getInstance returns null until onCreate has run.
 */
package com.welverex.sns;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import com.welverex.sns.utils.AppSettings;

/**
 * The application: holds the instance that context-free helpers use, and loads the app's settings
 * file (res/xml/app_settings.xml) as defaults into the store AppSettings reads.
 */
public class MyApplication extends Application {

    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // With the final false argument, the defaults are written only the first time for this
        // store, so values the user changes later are not overwritten on the next launch.
        PreferenceManager.setDefaultValues(this, AppSettings.PREFS_NAME, Context.MODE_PRIVATE, R.xml.app_settings, false);
    }
}
