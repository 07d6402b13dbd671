/*
 * Reads the display size from the context's resources and the installed version code from the
 * package manager. It also keeps a random per-installation id in SpUtils and reports whether an
 * active network is connected.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.util.UUID;

/**
 * Screen size, app version, device id and network state.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Index 0 is the width and index 1 is the height, both in pixels from the same metrics
        // snapshot.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // When the package manager does not know this package name, callers get 0 instead of
            // an exception.
            return 0;
        }
    }

    /**
     * An id made once for this installation and kept in SpUtils ("device_id").
     */
    public static String getDeviceId(Context context) {
        String deviceId = SpUtils.getInstance().getString("device_id", "");
        // An unset key returns the default passed above, so only the first call generates a UUID
        // and stores it. Every later call returns that same stored string.
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            SpUtils.getInstance().putString("device_id", deviceId);
        }
        return deviceId;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the manager returns null, which counts as unavailable. Otherwise
        // the active network must also report that it is connected.
        return info != null && info.isConnected();
    }
}
