package com.welverex.sns.utils;

import android.content.Context;

/**
 * The state of the current video call ("call" while it rings, null when none) and its id, which
 * the call and live screens read.
 */
public class CallHelper {
    private static String state;
    private static String callId;

    public CallHelper(Context context) {
    }

    public void start(String state, String callId) {
        CallHelper.state = state;
        CallHelper.callId = callId;
    }

    public static String getState() {
        return state;
    }

    public static String getCallId() {
        return callId;
    }

    public static void stop() {
        state = null;
        callId = null;
    }
}
