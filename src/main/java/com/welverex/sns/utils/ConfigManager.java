/*
 * Writes the server configuration into AppSettings and reads a few stored values back. saveConfig
 * turns the bean into a Gson tree and saves each top-level text, number or boolean member as a
 * string under its own name. It then saves the guide flag and a marker that a config was saved.
 * saveUpgrade saves the upgrade block under fixed keys.
 */
package com.welverex.sns.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welverex.sns.refoctbean.SystemConfigurationBean;

import java.util.Map;

/**
 * Saves the server config (api/User.Info/getConfig) into AppSettings: every text field under its own
 * name (android_state, oss_host, oss_endpoint, oss_bucket, ...), plus the keys the screens read.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Examine mode is the saved android_state being "1".
     */
    public static boolean isExamineMode() {
        // A value that was never saved reads as 0, so this mode stays off until a saved config
        // carries android_state.
        return "1".equals(AppSettings.getInstance().getString("android_state", "0"));
    }

    /**
     * The saved config's object storage host.
     */
    public String getOssHost() {
        return AppSettings.getInstance().getString("oss_host", "");
    }

    public void saveConfig(SystemConfigurationBean config) {
        AppSettings settings = AppSettings.getInstance();
        JsonObject fields = new Gson().toJsonTree(config).getAsJsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            // Nested objects and arrays are skipped. Gson leaves out null fields by default, so a
            // field that comes back null keeps its earlier saved value. Numbers and booleans are
            // saved as text, so 1 becomes "1" and true becomes "true".
            if (field.getValue().isJsonPrimitive()) {
                settings.putString(field.getKey(), field.getValue().getAsString());
            }
        }
        settings.putString("isSkipMatchGuide", config.getSkip_guide());
        settings.putBoolean("hasSaveConfigInfo", true);
    }

    /**
     * The upgrade's version goes to serverVersionCode (compared with the app's version code), the
     * rest to upgrade_version_name, upgrade_desc, upgrade_force and upgrade_url.
     */
    public void saveUpgrade(SystemConfigurationBean.UpgradeBean upgrade) {
        AppSettings settings = AppSettings.getInstance();
        settings.putString("serverVersionCode", upgrade.getVersion());
        settings.putString("upgrade_version_name", upgrade.getVersion_name());
        settings.putString("upgrade_desc", upgrade.getDesc());
        settings.putString("upgrade_force", upgrade.getForce());
        settings.putString("upgrade_url", upgrade.getUrl());
    }
}
