package com.calverex.smart.android.tangram.model;

/** A raw config value as the config file holds it; NONE is a value that is not there. */
public final class ConfigValue {
    public static final ConfigValue NONE = new ConfigValue(null, false);

    private final String raw;
    private final boolean exist;

    public ConfigValue(String raw) {
        this(raw, true);
    }

    private ConfigValue(String raw, boolean exist) {
        this.raw = raw;
        this.exist = exist;
    }

    public boolean exist() {
        return exist;
    }

    public String rawData() {
        return raw;
    }
}
