/*
 * Names one config value: the file's path plus the key inside it, both fixed at construction.
 */
package com.calverex.smart.android.tangram.model;

/** One value of a config file. */
public final class ConfigKey {
    private final ConfigPath path;
    private final String key;

    public ConfigKey(ConfigPath path, String key) {
        this.path = path;
        this.key = key;
    }

    public ConfigPath getPath() {
        return path;
    }

    public String getKey() {
        return key;
    }
}
