/*
 * Routes activity results by request code. register stores one listener per code in a SparseArray,
 * onActivityResult looks the code up and calls that listener, and unregister removes it. A result
 * whose code has no listener is ignored.
 */
package com.welverex.sns.helper;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Hands activity results on to whoever started the request (SelectPhotoDialog): the activity
 * forwards its onActivityResult here, and the listener registered for the request code gets it.
 */
public class ActivityResultHelper {

    private static final ActivityResultHelper INSTANCE = new ActivityResultHelper();

    private final SparseArray<OnResultListener> listeners = new SparseArray<>();

    public static ActivityResultHelper getInstance() {
        return INSTANCE;
    }

    public void register(int requestCode, OnResultListener listener) {
        // Registering a code that already has a listener replaces it. A listener stays registered
        // after its result is delivered until unregister is called.
        listeners.put(requestCode, listener);
    }

    public void unregister(int requestCode) {
        listeners.remove(requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        OnResultListener listener = listeners.get(requestCode);
        if (listener != null) {
            listener.onResult(requestCode, resultCode, data);
        }
    }

    public interface OnResultListener {
        void onResult(int requestCode, int resultCode, Intent data);
    }
}
