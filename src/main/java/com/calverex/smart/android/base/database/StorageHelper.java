/*
 * Typed static wrappers that pass each key straight to PreferencesUtil, so every value lives in
 * its single "thing_preferences" file.
 */
package com.calverex.smart.android.base.database;

import com.calverex.smart.android.base.utils.PreferencesUtil;

/** The app's small key-value settings (language, country code, switches), kept in its preferences. */
public class StorageHelper {

    /**
     * def comes back only for a missing key; a key stored under another type makes
     * SharedPreferences throw ClassCastException instead.
     */
    public static String getStringValue(String key, String def) {
        return PreferencesUtil.getString(key, def);
    }

    /**
     * The write goes through apply(), so a read right after already sees the new value while the
     * disk write finishes in the background.
     */
    public static void setStringValue(String key, String value) {
        PreferencesUtil.set(key, value);
    }

    public static boolean getBooleanValue(String key, boolean def) {
        return PreferencesUtil.getBoolean(key, def);
    }

    public static void setBooleanValue(String key, boolean value) {
        PreferencesUtil.set(key, value);
    }

    public static int getIntValue(String key, int def) {
        return PreferencesUtil.getInt(key, def);
    }

    public static void setIntValue(String key, int value) {
        PreferencesUtil.set(key, value);
    }
}
