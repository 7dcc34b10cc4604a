package com.calverex.smart.android.tangram.inner;

/** What a config reader last loaded for its path (the stored config file), kept by ConfigManager. */
public class ConfigToken {
    private volatile Object token;

    public Object getToken() {
        return token;
    }

    public void setToken(Object token) {
        this.token = token;
    }
}
