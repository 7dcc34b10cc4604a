/*
 * Shared Wi-Fi, home and token settings for a parallel multi-mode pairing, fixed once built. A
 * caller sets values on the nested Builder and calls build. The private constructor reads each
 * Builder field once, so later Builder changes do not reach a config that is already built.
 */
package com.calverex.smart.sdk.bean;

import java.util.Map;

/** What every device of a parallel multi-mode pairing gets: the Wi-Fi, the home, the token. */
public class MultiModeActivatorConfig {
    private final String ssid;
    private final String pwd;
    private final long timeout;
    /**
     * The home id; it stays 0 if setGid is never called.
     */
    private final long gid;
    private final String token;
    private final Map<String, Object> extendsData;

    private MultiModeActivatorConfig(Builder builder) {
        ssid = builder.ssid;
        pwd = builder.pwd;
        timeout = builder.timeout;
        gid = builder.gid;
        token = builder.token;
        // Assigned by reference, so the built config and the Builder share the same extendsData
        // map.
        extendsData = builder.extendsData;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public long getTimeout() {
        return timeout;
    }

    public long getGid() {
        return gid;
    }

    public String getToken() {
        return token;
    }

    public Map<String, Object> getExtendsData() {
        return extendsData;
    }

    public static class Builder {
        private String ssid;
        private String pwd;
        /**
         * Defaults to 120000 when setTimeout is not called; any value passed in replaces it
         * without a range check.
         */
        private long timeout = 120_000;
        private long gid;
        private String token;
        private Map<String, Object> extendsData;

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }

        public Builder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder setGid(long gid) {
            this.gid = gid;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setExtendsData(Map<String, Object> extendsData) {
            this.extendsData = extendsData;
            return this;
        }

        /**
         * Each call makes a new config from the current Builder values, so one Builder can produce
         * several configs; no field is checked for null.
         */
        public MultiModeActivatorConfig build() {
            return new MultiModeActivatorConfig(this);
        }
    }
}
