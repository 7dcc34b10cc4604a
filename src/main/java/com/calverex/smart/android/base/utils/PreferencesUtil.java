package com.calverex.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.calverex.smart.android.base.ThingSmartSdk;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's preferences by key: plain values, string sets, bytes and parcelables (both stored as
 * Base64 text). A missing key gives the default (false, 0, null) or the one given.
 */
public class PreferencesUtil {
    private static final String NAME = "thing_preferences";

    private static SharedPreferences preferences() {
        return ThingSmartSdk.getApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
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

    public static void set(String name, Set<String> value) {
        preferences().edit().putStringSet(name, value).apply();
    }

    public static void set(String name, byte[] value) {
        set(name, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public static void putParcelable(String key, Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(parcelable, 0);
            set(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }

    public static Boolean getBoolean(String name) {
        return getBoolean(name, false);
    }

    public static Boolean getBoolean(String name, boolean def) {
        return preferences().getBoolean(name, def);
    }

    public static String getString(String name) {
        return getString(name, null);
    }

    public static String getString(String name, String def) {
        return preferences().getString(name, def);
    }

    public static int getInt(String name, int def) {
        return preferences().getInt(name, def);
    }

    public static long getLong(String name) {
        return getLong(name, 0);
    }

    public static long getLong(String name, long def) {
        return preferences().getLong(name, def);
    }

    public static float getFloat(String name, float def) {
        return preferences().getFloat(name, def);
    }

    public static HashSet<String> getStringSet(String name) {
        Set<String> set = preferences().getStringSet(name, null);
        return set == null ? null : new HashSet<>(set);
    }

    public static byte[] getBytes(String name, byte[] def) {
        String text = getString(name);
        return text == null ? def : Base64.decode(text, Base64.NO_WRAP);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> clz, @Nullable T def) {
        byte[] bytes = getBytes(key, null);
        if (bytes == null) {
            return def;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            T value = parcel.readParcelable(clz.getClassLoader());
            return value == null ? def : value;
        } finally {
            parcel.recycle();
        }
    }

    public static void remove(String name) {
        preferences().edit().remove(name).apply();
    }

    /**
     * Drops every value.
     */
    public static void clear() {
        preferences().edit().clear().apply();
    }

    /**
     * Same as clear: the preferences start over.
     */
    public static void reset() {
        clear();
    }
}
