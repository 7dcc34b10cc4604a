package com.calverex.smart.android.common.cdmwifi.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calverex.smart.android.common.cdmwifi.model.CdmWifiSecurityType;

import kotlin.time.ThrowHelper;

/**
 * CDM WiFi 连接请求配置
 *
 * <p>使用示例:
 * <pre>{@code
 * // 连接开放网络
 * CdmWifiConnectRequest request = new CdmWifiConnectRequest.Builder()
 *     .setSsid("DIRECT-XXXX")
 *     .setBssid("aa:bb:cc:dd:ee:ff")
 *     .setSecurityType(CdmWifiSecurityType.OPEN)
 *     .build();
 *
 * // 连接加密网络
 * CdmWifiConnectRequest request = new CdmWifiConnectRequest.Builder()
 *     .setSsid("MyNetwork")
 *     .setPassword("password123")
 *     .setSecurityType(CdmWifiSecurityType.WPA2_PSK)
 *     .build();
 * }</pre>
 *
 * @see CdmWifiSecurityType
 */
public class CdmWifiConnectRequest {

    /** 默认连接超时时间(毫秒): 30 秒 */
    public static final long DEFAULT_TIMEOUT_MS = 30000;

    /** 目标网络 SSID */
    @NonNull
    private final String ssid;

    /** 目标设备 BSSID */
    @Nullable
    private final String bssid;

    /** WiFi 密码 */
    @Nullable
    private final String password;

    /** 安全类型 */
    @NonNull
    private final CdmWifiSecurityType securityType;

    /** 连接超时时间(毫秒) */
    private final long timeoutMs;

    /**
     * 创建开放网络请求.
     *
     * @param ssid 网络 SSID
     * @return 连接请求实例
     */
    @NonNull
    public static CdmWifiConnectRequest openNetwork(@NonNull String ssid) {
        return new Builder()
                .setSsid(ssid)
                .setSecurityType(CdmWifiSecurityType.OPEN)
                .build();
    }

    /**
     * 创建 WPA/WPA2 加密网络请求.
     *
     * @param ssid     网络 SSID
     * @param password WiFi 密码
     * @return 连接请求实例
     */
    @NonNull
    public static CdmWifiConnectRequest wpa(@NonNull String ssid, @NonNull String password) {
        return new Builder()
                .setSsid(ssid)
                .setPassword(password)
                .setSecurityType(CdmWifiSecurityType.WPA2_PSK)
                .build();
    }

    /**
     * 创建 WPA/WPA2 加密网络请求(带 BSSID).
     *
     * @param ssid     网络 SSID
     * @param bssid    设备 BSSID
     * @param password WiFi 密码
     * @return 连接请求实例
     */
    @NonNull
    public static CdmWifiConnectRequest wpa(@NonNull String ssid, @NonNull String bssid,
            @NonNull String password) {
        return new Builder()
                .setSsid(ssid)
                .setBssid(bssid)
                .setPassword(password)
                .setSecurityType(CdmWifiSecurityType.WPA2_PSK)
                .build();
    }

    /**
     * None of the factory methods set a timeout, so their requests always use DEFAULT_TIMEOUT_MS
     * (30000).
     */
    private CdmWifiConnectRequest(Builder builder) {
        this.ssid = builder.ssid;
        this.bssid = builder.bssid;
        this.password = builder.password;
        this.securityType = builder.securityType;
        this.timeoutMs = builder.timeoutMs;
    }

    /**
     * 获取设备 BSSID.
     *
     * @return BSSID，未设置时返回 null
     */
    @Nullable
    public String getBssid() {
        return bssid;
    }

    /**
     * 获取 WiFi 密码.
     *
     * @return 密码，未设置时返回 null
     */
    @Nullable
    public String getPassword() {
        return password;
    }

    /**
     * 获取安全类型.
     *
     * @return 安全类型
     */
    @NonNull
    public CdmWifiSecurityType getSecurityType() {
        return securityType;
    }

    /**
     * 获取目标网络 SSID.
     *
     * @return SSID
     */
    @NonNull
    public String getSsid() {
        return ssid;
    }

    /**
     * 获取连接超时时间.
     *
     * @return 超时时间(毫秒)
     */
    public long getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * 是否有 BSSID.
     *
     * @return true 表示设置了 BSSID
     */
    public boolean hasBssid() {
        // An empty BSSID is reported the same as an absent one.
        return bssid != null && !bssid.isEmpty();
    }

    /**
     * 是否有密码.
     *
     * @return true 表示设置了密码
     */
    public boolean hasPassword() {
        // An empty password is reported the same as an absent one.
        return password != null && !password.isEmpty();
    }

    @Override
    @NonNull
    public String toString() {
        // The password is kept out of the string, and only whether one is set is shown.
        return "CdmWifiConnectRequest{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", securityType=" + securityType +
                ", timeoutMs=" + timeoutMs +
                ", hasPassword=" + hasPassword() +
                '}';
    }

    /**
     * CdmWifiConnectRequest 构建者类.
     * 使用建造者模式构造 CdmWifiConnectRequest 对象.
     */
    public static class Builder {
        /** 目标网络 SSID */
        private String ssid;

        /** 目标设备 BSSID */
        private String bssid;

        /** WiFi 密码 */
        private String password;

        /** 安全类型(默认为开放网络) */
        private CdmWifiSecurityType securityType = CdmWifiSecurityType.OPEN;

        /** 连接超时时间(默认为 30 秒) */
        private long timeoutMs = DEFAULT_TIMEOUT_MS;

        /**
         * 构造新的 Builder 实例.
         */
        public Builder() {
        }

        /**
         * 构建 CdmWifiConnectRequest 实例.
         * 验证必填字段后返回配置好的 CdmWifiConnectRequest 实例.
         *
         * @return 配置好的 CdmWifiConnectRequest 实例，验证失败时返回 null
         */
        public CdmWifiConnectRequest build() {
            // 验证必填字段
            if (ssid == null || ssid.isEmpty()) {
                // A null or empty SSID never yields an instance. Factory methods pass this on, so
                // callers must check for null. For example, openNetwork("") gives null.
                ThrowHelper.throwIllegalArgument("SSID is required");
                return null;
            }
            // 如果需要密码的安全类型,验证密码
            if (securityType.requiresPassword() && (password == null || password.isEmpty())) {
                // Only types whose requiresPassword() returns true reach this check. With the OPEN
                // default, a missing password passes unless OPEN requires one.
                ThrowHelper.throwIllegalArgument(securityType.name(), "Password is required for security type: ");
                return null;
            }
            return new CdmWifiConnectRequest(this);
        }

        /**
         * 设置 BSSID.
         *
         * @param bssid 设备 BSSID
         * @return 当前 Builder 实例
         */
        public Builder setBssid(@Nullable String bssid) {
            this.bssid = bssid;
            return this;
        }

        /**
         * 设置 WiFi 密码.
         *
         * @param password WiFi 密码
         * @return 当前 Builder 实例
         */
        public Builder setPassword(@Nullable String password) {
            this.password = password;
            return this;
        }

        /**
         * 设置安全类型.
         *
         * @param securityType 安全类型
         * @return 当前 Builder 实例
         */
        public Builder setSecurityType(@NonNull CdmWifiSecurityType securityType) {
            // securityType must not be null, because build calls requiresPassword() on it before
            // anything else.
            this.securityType = securityType;
            return this;
        }

        /**
         * 设置 SSID.
         *
         * @param ssid 目标网络 SSID
         * @return 当前 Builder 实例
         */
        public Builder setSsid(@NonNull String ssid) {
            // A null or empty SSID is accepted here and only rejected in build.
            this.ssid = ssid;
            return this;
        }

        /**
         * 设置连接超时时间.
         *
         * @param timeoutMs 超时时间(毫秒),必须大于 0
         * @return 当前 Builder 实例
         */
        public Builder setTimeoutMs(long timeoutMs) {
            // Zero or negative values are ignored silently and the previous value stays. For
            // example, setTimeoutMs(0) keeps 30000.
            if (timeoutMs > 0) {
                this.timeoutMs = timeoutMs;
            }
            return this;
        }
    }
}
