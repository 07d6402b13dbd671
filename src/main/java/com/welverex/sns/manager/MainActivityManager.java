package com.welverex.sns.manager;

import com.welverex.sns.activity.MainActivity;

/**
 * Holds the main screen while it exists.
 */
public class MainActivityManager {
    private static final MainActivityManager INSTANCE = new MainActivityManager();
    private MainActivity mainActivity;

    public static MainActivityManager getInstance() {
        return INSTANCE;
    }

    public void attach(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void detach() {
        mainActivity = null;
    }
}
