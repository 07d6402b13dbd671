// Stand-in for Umeng share sign-in (com.umeng.socialize): no WeChat / QQ / Weibo here. getPlatformInfo calls
// onStart, then (posted to the main thread) onComplete with the identity kept for this device and platform:
// openid, accessToken and uid, made once and stored in the "umeng_socialize" preferences. A test's own call to
// endNextSignIn makes the next sign-in end as a user's cancel or a platform's error ends it.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static UMShareAPI instance;
    private final SharedPreferences preferences;
    private static String nextEnd;

    private UMShareAPI(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("umeng_socialize", Context.MODE_PRIVATE);
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    /** "cancel" or "error": how the next sign-in ends instead of completing. */
    public static void endNextSignIn(String end) {
        nextEnd = end;
    }

    /**
     * The config is ignored here; the library applies it to later sign-ins.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> data = new HashMap<>();
        // Only these three keys are filled here, each with a random 32-hex-digit value kept per
        // platform name. The library returns the platform account's own ids along with profile
        // fields.
        for (String key : new String[]{"openid", "accessToken", "uid"}) {
            String name = platform.name() + "." + key;
            String value = preferences.getString(name, null);
            if (value == null) {
                value = UUID.randomUUID().toString().replace("-", "");
                preferences.edit().putString(name, value).apply();
            }
            data.put(key, value);
        }
        final String end = nextEnd;
        nextEnd = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if ("cancel".equals(end)) {
                    listener.onCancel(platform, UMAuthListener.ACTION_GET_PROFILE);
                } else if ("error".equals(end)) {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, new Exception("授权失败"));
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, data);
                }
            }
        });
    }

    /** The platforms' sign-in screens are not used here, so no result is waited for. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
