/*
 * One instance is created when the class loads and is reached through getInstance. attach receives
 * the MainActivity, and detach takes no argument.
 */
package com.welverex.sns.manager;

import com.welverex.sns.activity.MainActivity;

/**
 * Told when the main screen is created (attach) and destroyed (detach).
 */
public class MainActivityManager {
    private static final MainActivityManager INSTANCE = new MainActivityManager();

    public static MainActivityManager getInstance() {
        return INSTANCE;
    }

    public void attach(MainActivity mainActivity) {
    }

    public void detach() {
    }
}
