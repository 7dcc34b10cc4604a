/*
 * Static access to one SharedPreferences file. Every call looks the file up afresh through
 * prefs(), writes with apply(), and reads with either the caller's default or a fixed fallback.
 * Byte arrays are stored as NO_WRAP Base64 strings. A Parcelable is written into a Parcel,
 * marshalled to bytes and stored the same way, so getParcelable reverses the chain through
 * getBytes, unmarshall and the class's CREATOR field. String sets are copied on write and on read.
 */
package com.calverex.smart.android.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.network.ThingSmartNetWork;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's global preferences ("thing_preferences"). Missing keys give false, 0, null or the
 * given default; byte arrays and Parcelables are kept as Base64 text.
 */
public final class PreferencesUtil {
    private static final String NAME = "thing_preferences";

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        // Uses the Application set on ThingSmartSdk first and falls back to the network layer's
        // context; if that is null too, the next line throws NullPointerException.
        Context context = ThingSmartSdk.getApplication() != null ? ThingSmartSdk.getApplication() : ThingSmartNetWork.getAppContext();
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void set(String name, String value) {
        prefs().edit().putString(name, value).apply();
    }

    public static void set(String name, boolean value) {
        prefs().edit().putBoolean(name, value).apply();
    }

    public static void set(String name, int value) {
        prefs().edit().putInt(name, value).apply();
    }

    public static void set(String name, long value) {
        prefs().edit().putLong(name, value).apply();
    }

    public static void set(String name, float value) {
        prefs().edit().putFloat(name, value).apply();
    }

    public static void set(String name, Set<String> value) {
        // The copy detaches the stored set from the caller's, which may change afterwards.
        prefs().edit().putStringSet(name, new HashSet<>(value)).apply();
    }

    public static void set(String name, byte[] value) {
        set(name, Base64.encodeToString(value, Base64.NO_WRAP));
    }

    public static void putParcelable(String key, Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        try {
            parcelable.writeToParcel(parcel, 0);
            set(key, parcel.marshall());
        } finally {
            // Recycling in finally returns the pooled Parcel even when writeToParcel or set
            // throws.
            parcel.recycle();
        }
    }

    public static String getString(String name) {
        // A missing key gives null here, unlike the overload that takes a default.
        return prefs().getString(name, null);
    }

    public static String getString(String name, String def) {
        return prefs().getString(name, def);
    }

    public static boolean getBoolean(String name) {
        return prefs().getBoolean(name, false);
    }

    public static boolean getBoolean(String name, boolean def) {
        return prefs().getBoolean(name, def);
    }

    public static int getInt(String name, int def) {
        return prefs().getInt(name, def);
    }

    public static long getLong(String name) {
        return prefs().getLong(name, 0);
    }

    public static long getLong(String name, long def) {
        return prefs().getLong(name, def);
    }

    public static float getFloat(String name, float def) {
        return prefs().getFloat(name, def);
    }

    public static HashSet<String> getStringSet(String name) {
        Set<String> set = prefs().getStringSet(name, null);
        // Null when absent; otherwise a fresh copy the caller may change freely.
        return set == null ? null : new HashSet<>(set);
    }

    public static byte[] getBytes(String name, byte[] def) {
        String text = getString(name);
        // Reads through getString, so a stored byte array is just its Base64 text. A plain string
        // stored under the same key that is not valid Base64 makes decode throw
        // IllegalArgumentException.
        return text == null ? def : Base64.decode(text, Base64.NO_WRAP);
    }

    /** The stored Parcelable, read back through the class's CREATOR; def when none is stored. */
    @SuppressWarnings("unchecked")
    public static <T extends Parcelable> T getParcelable(String key, Class<T> clz, T def) {
        byte[] bytes = getBytes(key, null);
        if (bytes == null) {
            return def;
        }
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the read position at the end, so it must be rewound to 0 or
            // CREATOR would read nothing.
            parcel.setDataPosition(0);
            // Reads the public static CREATOR field by reflection. A class without one throws
            // NoSuchFieldException, which the catch below turns into def.
            Parcelable.Creator<T> creator = (Parcelable.Creator<T>) clz.getField("CREATOR").get(null);
            return creator.createFromParcel(parcel);
        } catch (ReflectiveOperationException e) {
            return def;
        } finally {
            parcel.recycle();
        }
    }

    public static void remove(String name) {
        prefs().edit().remove(name).apply();
    }

    public static void clear() {
        prefs().edit().clear().apply();
    }

    /** Same as clear: every key goes. */
    public static void reset() {
        clear();
    }
}
