package com.calverex.smart.android.tangram.api;

import com.alibaba.fastjson.TypeReference;

/**
 * The values of one config path. The overloads without a key read the path's default key (its
 * last ":" segment); a missing or unreadable value gives the default.
 */
public interface ConfigValueGetter {

    String valueString(String defaultValue);

    String valueString(String key, String defaultValue);

    boolean valueBoolean(boolean defaultValue);

    boolean valueBoolean(String key, boolean defaultValue);

    int valueInt(int defaultValue);

    int valueInt(String key, int defaultValue);

    long valueLong(long defaultValue);

    long valueLong(String key, long defaultValue);

    float valueFloat(float defaultValue);

    float valueFloat(String key, float defaultValue);

    Double valueDouble(Double defaultValue);

    Double valueDouble(String key, Double defaultValue);

    <T> T value(T defaultValue, TypeWrapper<T> wrapper);

    <T> T value(String key, T defaultValue, TypeWrapper<T> wrapper);

    /** Also calls changed, on the main thread, each time the value changes. */
    <T> T value(T defaultValue, ValueChanged<T> changed);

    <T> T value(String key, T defaultValue, ValueChanged<T> changed);

    /** A value of the type that a fastjson TypeReference names. */
    default <T> T value(String key, T defaultValue, TypeReference<T> reference) {
        return value(key, defaultValue, new TypeWrapper<T>(reference.getType()));
    }
}
