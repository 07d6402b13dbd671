/*
 * Derives a web token from the device id and stores the user id, token and timestamp as strings in
 * SpUtils.
 */
package com.welverex.sns.utils;

import java.util.UUID;

/**
 * The token the web pages are opened with: made from the device id, saved with the user id and a
 * timestamp (SpUtils "web_uid", "web_token", "web_timestamp") for UrlParams.
 */
public class TokenManager {
    private static final TokenManager INSTANCE = new TokenManager();

    public static TokenManager getInstance() {
        return INSTANCE;
    }

    public String getToken(String deviceId) {
        // nameUUIDFromBytes builds a name-based UUID from the bytes, so the same device id always
        // yields the same token.
        return UUID.nameUUIDFromBytes(deviceId.getBytes()).toString();
    }

    public void saveToken(String userId, String token, String timestamp) {
        SpUtils sp = SpUtils.getInstance();
        sp.putString("web_uid", userId);
        sp.putString("web_token", token);
        sp.putString("web_timestamp", timestamp);
    }
}
