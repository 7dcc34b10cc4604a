package com.calverex.smart.android.common.cdmwifi.request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.exoplayer.audio.ListTextHelper;

import java.util.regex.Pattern;

/**
 * CDM WiFi 设备关联请求配置.
 *
 * <p>定义 WiFi 设备过滤条件:
 * <ul>
 *   <li>SSID 前缀或正则表达式过滤</li>
 *   <li>设备 BSSID 过滤</li>
 *   <li>单设备选择模式</li>
 * </ul>
 *
 * <p>使用构建者模式创建实例:
 * <pre>{@code
 * // 按 SSID 前缀过滤
 * CdmWifiAssociationRequest request = new CdmWifiAssociationRequest.Builder()
 *     .setSsidPrefix("Device_")
 *     .setSingleDevice(false)
 *     .build();
 *
 * // 按 BSSID 过滤
 * CdmWifiAssociationRequest request = new CdmWifiAssociationRequest.Builder()
 *     .setBssid("aa:bb:cc:dd:ee:ff")
 *     .setSingleDevice(true)
 *     .build();
 * }</pre>
 */
public class CdmWifiAssociationRequest {

    /** SSID 匹配的正则表达式 */
    @Nullable
    private final Pattern ssidPattern;

    /** SSID 前缀 */
    @Nullable
    private final String ssidPrefix;

    /** 设备 BSSID */
    @Nullable
    private final String bssid;

    /** 是否只选择单个设备 */
    private final boolean singleDevice;

    /**
     * 创建默认请求(匹配所有 WiFi 设备).
     *
     * @return 默认请求实例
     */
    @NonNull
    public static CdmWifiAssociationRequest createDefault() {
        // No SSID pattern, prefix or BSSID is set, so hasFilter() is false and singleDevice stays
        // false.
        return new Builder().build();
    }

    /**
     * 创建 BSSID 过滤请求(单设备选择模式).
     * 只选择指定 BSSID 的设备.
     *
     * @param bssid 目标设备的 BSSID
     * @return 过滤请求实例
     */
    @NonNull
    public static CdmWifiAssociationRequest withBssid(@NonNull String bssid) {
        return new Builder().setBssid(bssid).setSingleDevice(true).build();
    }

    /**
     * 创建带 SSID 前缀过滤的请求.
     *
     * @param ssidPrefix SSID 前缀
     * @return 过滤请求实例
     */
    @NonNull
    public static CdmWifiAssociationRequest withPrefix(@NonNull String ssidPrefix) {
        return new Builder().setSsidPrefix(ssidPrefix).build();
    }

    /**
     * 创建单设备选择请求.
     *
     * @param ssidPrefix SSID 前缀
     * @return 单设备请求实例
     */
    @NonNull
    public static CdmWifiAssociationRequest withPrefixSingleDevice(@NonNull String ssidPrefix) {
        return new Builder().setSsidPrefix(ssidPrefix).setSingleDevice(true).build();
    }

    /**
     * 创建带多个 SSID 前缀过滤的请求.
     *
     * @param ssidPrefixes SSID 前缀列表
     * @return 过滤请求实例
     */
    @NonNull
    public static CdmWifiAssociationRequest withPrefixes(@NonNull String... ssidPrefixes) {
        return new Builder().setSsidPrefixes(ssidPrefixes).build();
    }

    /**
     * ssidPattern and ssidPrefix can both be non-null, because setSsidPattern does not clear the
     * prefix; getSsidPattern then prefers the pattern.
     */
    private CdmWifiAssociationRequest(Builder builder) {
        this.ssidPattern = builder.ssidPattern;
        this.ssidPrefix = builder.ssidPrefix;
        this.bssid = builder.bssid;
        this.singleDevice = builder.singleDevice;
    }

    /**
     * 获取设备 BSSID.
     *
     * @return BSSID,未设置时返回 null
     */
    @Nullable
    public String getBssid() {
        return bssid;
    }

    /**
     * 获取 SSID 正则表达式.
     * 如果设置了 SSID 前缀,会自动转换为正则表达式.
     *
     * @return SSID 正则表达式,未设置时返回 null
     */
    @Nullable
    public Pattern getSsidPattern() {
        // An explicit or multi-prefix pattern takes precedence over a single prefix.
        if (ssidPattern != null) {
            return ssidPattern;
        }
        // 如果设置了前缀,转换为正则表达式
        if (ssidPrefix != null && !ssidPrefix.isEmpty()) {
            // 转义特殊字符,然后添加前缀匹配和通配符
            String escapedPrefix = Pattern.quote(ssidPrefix);
            // A new Pattern is compiled on each call. For example, "Device_" becomes
            // ^\QDevice_\E.* with case ignored, so "device_01" matches and "MyDevice_" does not.
            return Pattern.compile("^" + escapedPrefix + ".*", Pattern.CASE_INSENSITIVE);
        }
        // An empty prefix is treated the same as an unset one.
        return null;
    }

    /**
     * 获取 SSID 前缀.
     *
     * @return SSID 前缀,未设置时返回 null
     */
    @Nullable
    public String getSsidPrefix() {
        return ssidPrefix;
    }

    /**
     * 是否有 SSID 过滤条件.
     *
     * @return true 表示有过滤条件,false 表示无过滤
     */
    public boolean hasFilter() {
        // A BSSID counts as a filter here, even though getSsidPattern ignores it. Empty strings
        // never count.
        return ssidPattern != null ||
                (ssidPrefix != null && !ssidPrefix.isEmpty()) ||
                (bssid != null && !bssid.isEmpty());
    }

    /**
     * 是否单设备选择模式.
     *
     * @return true 表示只选择一个设备,false 表示可选择多个
     */
    public boolean isSingleDevice() {
        return singleDevice;
    }

    @Override
    @NonNull
    public String toString() {
        return ListTextHelper.appendBooleanAndChar(new StringBuilder("CdmWifiAssociationRequest{ssidPattern=")
                .append(ssidPattern != null ? ssidPattern.pattern() : "null")
                .append(", ssidPrefix='").append(ssidPrefix)
                .append("', bssid='").append(bssid)
                .append("', singleDevice="), singleDevice, '}');
    }

    /**
     * CdmWifiAssociationRequest 构建者类.
     * 使用建造者模式构造 CdmWifiAssociationRequest 对象.
     */
    public static class Builder {
        /** SSID 匹配的正则表达式 */
        private Pattern ssidPattern;

        /** SSID 前缀 */
        private String ssidPrefix;

        /** 设备 BSSID */
        private String bssid;

        /** 是否单设备选择模式(默认 false) */
        private boolean singleDevice = false;

        /**
         * 构造新的 Builder 实例.
         */
        public Builder() {
        }

        /**
         * 构建 CdmWifiAssociationRequest 实例.
         *
         * @return 配置好的 CdmWifiAssociationRequest 实例
         */
        public CdmWifiAssociationRequest build() {
            return new CdmWifiAssociationRequest(this);
        }

        /**
         * 设置设备 BSSID.
         *
         * @param bssid 设备的 BSSID
         * @return 当前 Builder 实例
         */
        public Builder setBssid(@Nullable String bssid) {
            this.bssid = bssid;
            return this;
        }

        /**
         * 设置单设备选择模式.
         *
         * @param singleDevice true 表示只选择一个设备
         * @return 当前 Builder 实例
         */
        public Builder setSingleDevice(boolean singleDevice) {
            this.singleDevice = singleDevice;
            return this;
        }

        /**
         * 设置 SSID 正则表达式.
         *
         * @param ssidPattern SSID 正则表达式
         * @return 当前 Builder 实例
         */
        public Builder setSsidPattern(@Nullable Pattern ssidPattern) {
            // This leaves ssidPrefix as it is. getSsidPrefix may still return an old prefix, while
            // getSsidPattern returns this pattern.
            this.ssidPattern = ssidPattern;
            return this;
        }

        /**
         * 设置 SSID 前缀.
         * 系统会自动将前缀转换为正则表达式进行匹配.
         *
         * @param ssidPrefix SSID 前缀
         * @return 当前 Builder 实例
         */
        public Builder setSsidPrefix(@Nullable String ssidPrefix) {
            this.ssidPrefix = ssidPrefix;
            // Clearing the pattern lets a later prefix override an earlier setSsidPattern or
            // setSsidPrefixes call. Call order decides which one applies.
            this.ssidPattern = null;  // 清除正则,使用前缀转换
            return this;
        }

        /**
         * 设置多个 SSID 前缀.
         * 系统会匹配以任一前缀开头的 SSID.
         *
         * @param ssidPrefixes SSID 前缀列表
         * @return 当前 Builder 实例
         */
        public Builder setSsidPrefixes(@NonNull String... ssidPrefixes) {
            // An empty array clears both SSID filters. BSSID and singleDevice are left untouched.
            if (ssidPrefixes.length == 0) {
                this.ssidPattern = null;
                this.ssidPrefix = null;
                return this;
            }
            if (ssidPrefixes.length == 1) {
                // A single prefix is stored as a plain prefix, so getSsidPrefix still returns it.
                return setSsidPrefix(ssidPrefixes[0]);
            }
            // 构建正则表达式匹配多个前缀
            StringBuilder patternBuilder = new StringBuilder("^(");
            for (int i = 0; i < ssidPrefixes.length; i++) {
                if (i > 0) {
                    patternBuilder.append("|");
                }
                // Each prefix is quoted so regex characters match literally. For example, "A." and
                // "B" give ^(\QA.\E|\QB\E).*. An empty element matches every SSID.
                patternBuilder.append(Pattern.quote(ssidPrefixes[i]));
            }
            patternBuilder.append(").*");
            this.ssidPattern = Pattern.compile(patternBuilder.toString(), Pattern.CASE_INSENSITIVE);
            // With several prefixes, only the combined pattern remains, and getSsidPrefix returns
            // null.
            this.ssidPrefix = null;  // 清除单一前缀
            return this;
        }
    }
}
