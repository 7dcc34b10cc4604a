/*
 * Stores and reads typed values by name in one private preferences file of the application that
 * MicroContext returns. Each call looks the file up again. Writes use apply, so the in-memory
 * value changes at once while the disk write happens in the background. Reading a missing name
 * gives null, false or 0, which cannot be told apart from a stored false or 0.
 */
package com.calverex.smart.android.sec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

/** App-wide preferences (not tied to the signed-in user), in one preferences file. */
public class ThingSecurityPreferenceGlobalUtil {
    private static final String FILE = "thing_global_preferences";

    /**
     * MicroContext must already return the application before any method here is called.
     */
    private static SharedPreferences preferences() {
        return MicroContext.getApplication().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void set(String name, String value) {
        preferences().edit().putString(name, value).apply();
    }

    public static void set(String name, boolean value) {
        preferences().edit().putBoolean(name, value).apply();
    }

    public static void set(String name, int value) {
        preferences().edit().putInt(name, value).apply();
    }

    public static void set(String name, long value) {
        preferences().edit().putLong(name, value).apply();
    }

    public static void set(String name, float value) {
        preferences().edit().putFloat(name, value).apply();
    }

    public static String getString(String name) {
        return preferences().getString(name, null);
    }

    public static boolean getBoolean(String name) {
        return preferences().getBoolean(name, false);
    }

    public static int getInt(String name) {
        return preferences().getInt(name, 0);
    }

    public static long getLong(String name) {
        return preferences().getLong(name, 0L);
    }

    public static float getFloat(String name) {
        return preferences().getFloat(name, 0f);
    }

    /**
     * Removing a name makes later reads return the type's default again.
     */
    public static void remove(String name) {
        preferences().edit().remove(name).apply();
    }
}
