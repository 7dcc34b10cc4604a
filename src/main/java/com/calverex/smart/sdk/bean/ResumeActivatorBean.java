/*
 * Says how a paused pairing goes on: a resume type plus the device's uuid and the chosen Wi-Fi.
 * Values are set on the nested Builder, and build copies them into final fields, so a built bean
 * cannot change. Unset fields stay null, and resumeType stays 0.
 */
package com.calverex.smart.sdk.bean;

/** How a paused pairing goes on: the type of resume, the device, and the Wi-Fi chosen. */
public class ResumeActivatorBean {
    /**
     * An int code that this class does not check; it is 0 when setResumeType is never called.
     */
    private final int resumeType;
    private final String uuid;
    private final String ssid;
    private final String password;

    private ResumeActivatorBean(Builder builder) {
        resumeType = builder.resumeType;
        uuid = builder.uuid;
        ssid = builder.ssid;
        password = builder.password;
    }

    public int getResumeType() {
        return resumeType;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public static class Builder {
        private int resumeType;
        private String uuid;
        private String ssid;
        private String password;

        public Builder setResumeType(int resumeType) {
            this.resumeType = resumeType;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setSsid(String ssid) {
            this.ssid = ssid;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        /**
         * Returns a new bean for each call with no validation, so a missing uuid, ssid or password
         * comes through as null.
         */
        public ResumeActivatorBean build() {
            return new ResumeActivatorBean(this);
        }
    }
}
