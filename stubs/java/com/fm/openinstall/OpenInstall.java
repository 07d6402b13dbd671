// Stand-in for the OpenInstall SDK (com.fm.openinstall): no attribution service here. The wake-up data is read
// from the data URI of the intent that opened the app: its "channelCode" query parameter is the channel, the
// other query parameters form the data (a JSON object).
package com.fm.openinstall;

import android.content.Intent;
import android.net.Uri;

import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

public class OpenInstall {

    /** Returns whether the intent carried wake-up data (the adapter is then called with it). */
    public static boolean getWakeUp(Intent intent, AppWakeUpAdapter adapter) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque() || adapter == null) {
            return false;
        }
        Map<String, String> data = new LinkedHashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            if (!"channelCode".equals(name)) {
                data.put(name, uri.getQueryParameter(name));
            }
        }
        adapter.onWakeUp(new AppData(uri.getQueryParameter("channelCode"), new Gson().toJson(data)));
        return true;
    }
}
