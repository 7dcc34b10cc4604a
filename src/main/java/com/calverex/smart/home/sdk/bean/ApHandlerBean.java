package com.calverex.smart.home.sdk.bean;

/** What an AP pairing asks of the device on its hotspot: a Wi-Fi list (size, timeout in ms) or a new network. */
public class ApHandlerBean {
    private int size;
    private long timeout;
    private String ssid;
    private String password;

    public int getSize() {
        return size;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public static class Builder {
        private final ApHandlerBean bean = new ApHandlerBean();

        public Builder setSize(int size) {
            bean.size = size;
            return this;
        }

        public Builder setTimeout(long timeout) {
            bean.timeout = timeout;
            return this;
        }

        public Builder setSsid(String ssid) {
            bean.ssid = ssid;
            return this;
        }

        public Builder setPassword(String password) {
            bean.password = password;
            return this;
        }

        public ApHandlerBean build() {
            return bean;
        }
    }
}
