/*
 * Turns a stored ConfigValue into the type the caller asks for. It uses fastjson for every type
 * but String and CharSequence, and falls back to the caller's default when the value is absent or
 * cannot be parsed.
 */
package com.calverex.smart.android.tangram.reflect;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.tangram.model.ConfigValue;

import java.lang.reflect.Type;

/** Reads a raw config value as the asked type: a string as it is, anything else as JSON. */
public class ValueConvert {

    public interface ExceptionCallback {
        void exception(Exception e);
    }

    /**
     * For example, raw "5" with Integer.class gives 5. Raw "null" parses to null and so returns
     * defaultValue. A parse error goes to callback first, then defaultValue is returned.
     */
    @SuppressWarnings("unchecked")
    public static <T> T convert(ConfigValue value, Type type, T defaultValue, ExceptionCallback callback) {
        if (value == null || !value.exist() || value.rawData() == null) {
            return defaultValue;
        }
        if (type == String.class || type == CharSequence.class) {
            return (T) value.rawData();
        }
        try {
            T result = JSON.parseObject(value.rawData(), type);
            return result == null ? defaultValue : result;
        } catch (Exception e) {
            if (callback != null) {
                callback.exception(e);
            }
            return defaultValue;
        }
    }
}
