/*
 * Reduces a raw colon-separated config name to the file it lives in, and gives that text value
 * equality so equal paths match as map keys and in sets.
 */
package com.calverex.smart.android.tangram.model;

import androidx.annotation.NonNull;

/**
 * One config file: the "module:group" head of a config path ("home:banner:enabled" is stored in
 * "home:banner").
 */
public final class ConfigPath {
    private final String path;

    private ConfigPath(String path) {
        this.path = path;
    }

    public static ConfigPath parse(String raw) {
        String[] parts = raw.split(":");
        // Three or more parts keep only the first two: "home:banner:enabled" splits into 3 parts
        // and gives "home:banner", while "home:banner" (2 parts) and "home" (1 part) are kept
        // whole.
        return new ConfigPath(parts.length > 2 ? parts[0] + ":" + parts[1] : raw);
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigPath && ((ConfigPath) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return path;
    }
}
