/*
 * Static facade over PreferencesUtil for storing and reading typed values by name. Every method
 * forwards its arguments unchanged to one PreferencesUtil call and returns that result, so
 * storage, the defaults of the no-default getters and the meaning of clear and reset all live
 * there; the class keeps no state of its own. Which set overload runs depends on the argument's
 * compile-time type, e.g. 5 goes to the int overload and 5L to the long one.
 */
package com.calverex.smart.android.sec.storage;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.calverex.smart.android.base.utils.PreferencesUtil;

import java.util.HashSet;

public class ThingSecurityUserSharePreferenceUtil {

    public static void set(String name, String value) {
        PreferencesUtil.set(name, value);
    }

    public static Boolean getBoolean(String name, boolean def) {
        return PreferencesUtil.getBoolean(name, def);
    }

    public static String getString(String name, String def) {
        return PreferencesUtil.getString(name, def);
    }

    public static void set(String name, boolean value) {
        PreferencesUtil.set(name, value);
    }

    public static float getFloat(String name, float def) {
        return PreferencesUtil.getFloat(name, def);
    }

    public static int getInt(String name, int def) {
        return PreferencesUtil.getInt(name, def);
    }

    public static void set(String name, int value) {
        PreferencesUtil.set(name, value);
    }

    public static long getLong(String name, long def) {
        return PreferencesUtil.getLong(name, def);
    }

    public static void set(String name, float value) {
        PreferencesUtil.set(name, value);
    }

    public static void set(String name, long value) {
        PreferencesUtil.set(name, value);
    }

    public static void set(String name, HashSet<String> value) {
        PreferencesUtil.set(name, value);
    }

    /**
     * Parcelables are routed to PreferencesUtil.putParcelable rather than a set method; read them
     * back with getParcelable and the matching class.
     */
    public static void set(String key, Parcelable parcelable) {
        PreferencesUtil.putParcelable(key, parcelable);
    }

    public static void clear() {
        PreferencesUtil.clear();
    }

    /**
     * The return type is boxed, so unboxing it directly assumes PreferencesUtil never yields null
     * here.
     */
    public static Boolean getBoolean(String name) {
        return PreferencesUtil.getBoolean(name);
    }

    public static byte[] getBytes(String name, byte[] def) {
        return PreferencesUtil.getBytes(name, def);
    }

    /**
     * The one-argument numeric getters pass 0 as the default, so a missing entry reads as 0 (0.0f
     * for floats), the same as a stored zero.
     */
    public static float getFloat(String name) {
        return PreferencesUtil.getFloat(name, 0);
    }

    public static int getInt(String name) {
        return PreferencesUtil.getInt(name, 0);
    }

    public static long getLong(String name) {
        return PreferencesUtil.getLong(name, 0);
    }

    public static <T extends Parcelable> T getParcelable(String key, Class<T> clz, @Nullable T def){
        return PreferencesUtil.getParcelable(key, clz, def);
    }

    public static String getString(String name) {
        return PreferencesUtil.getString(name);
    }

    public static HashSet<String> getStringSet(String name) {
        return PreferencesUtil.getStringSet(name);
    }

    public static void remove(String name) {
        PreferencesUtil.remove(name);
    }

    public static void reset() {
        PreferencesUtil.reset();
    }

    public static void set(String name, byte[] value) {
        PreferencesUtil.set(name, value);
    }
}
