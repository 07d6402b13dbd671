package com.welverex.sns.utils;

import android.content.Context;

/**
 * The state of the current video call ("call" while it rings, null when none).
 */
public class CallHelper {
    private static String state;

    public CallHelper(Context context) {
    }

    public void start(String state, String callId) {
        CallHelper.state = state;
    }

    public static String getState() {
        return state;
    }

    public static void stop() {
        state = null;
    }
}
