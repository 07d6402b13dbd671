// Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): the library's debug log.
package cn.finalteam.rxgalleryfinal.utils;

import android.util.Log;

public class Logger {
    public static final String TAG = "RxGalleryFinal";

    public static void d(String value) {
        Log.d(TAG, value);
    }
}
