/*
 * Plays the device's default ringtone. start first stops anything already ringing, and the static
 * stop silences it. The Ringtone is held in a static field, so stop works without the instance
 * that started it.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;

/**
 * Rings for the current video call: the default ringtone from start until stop, which the call
 * screens call on accept, decline and cancel.
 */
public class CallHelper {
    private static Ringtone ringtone;
    private final Context context;

    public CallHelper(Context context) {
        this.context = context;
    }

    public void start(String state, String callId) {
        stop();
        // getRingtone may return null, and then nothing plays and stop has nothing to end.
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (ringtone != null) {
            ringtone.play();
        }
    }

    public static void stop() {
        if (ringtone != null) {
            ringtone.stop();
            ringtone = null;
        }
    }
}
