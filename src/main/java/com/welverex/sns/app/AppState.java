package com.welverex.sns.app;

/**
 * Global state of the running app.
 */
public class AppState {
    /**
     * Tag of the tab the main screen shows.
     */
    public static String currentTag;
}
