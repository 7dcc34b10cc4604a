package com.calverex.smart.android.tangram.model;

/** A config file in one version: its path, the app it is for and the config version. */
public final class TangramPath {
    private final ConfigPath path;
    private final String appId;
    private final String appVersion;
    private final String version;

    public TangramPath(ConfigPath path, String appId, String appVersion, String version) {
        this.path = path;
        this.appId = appId;
        this.appVersion = appVersion;
        this.version = version;
    }

    public ConfigPath getPath() {
        return path;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersion() {
        return version;
    }
}
