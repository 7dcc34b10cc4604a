package com.calverex.smart.activator.core.kit.constant

/**
 * 配网方式枚举
 */
enum class ConfigModeEnum(var type: Int) {
    /**
     *  简易配网
     */
    EZ(1),

    /**
     *  AP 配网
     */
    AP(2),

    /**
     * 关联上网关的子设备
     */
    ZIGSUB(3),

    /**
     *  二维码配网
     */
    QC(4),

    /**
     * 企业级配网,有线设备配网
     */
    NB(5),

    /**
     * 4G设备配网
     */
    GPRS(6),

    /**
     * 蓝牙配网
     */
    BT(7),

    /**
     * 5G设备配网
     */
    WN(8),

    /**
     *  433
     */
    SUB433(9),

    /**
     * 有路由器无线设备配网
     */
    QRCODE(10),

    /**
     * 有屏子设备Wi-Fi配网
     */
    QC_NO_WIFI(11),

    /**
     * 6G设备配网复用WN
     */
    WA(12),

    /**
     * 蓝牙配网线设备-有线配网
     */
    BT_QRCODE(13),

    /**
     * 8/9 结合的0003配网类型
     */
    ROUTER_BOARDBAND(14),

    /**
     * AP H5配网
     */
    AP_H5(17),

    /**
     * 蓝牙配网H5
     */
    BT_H5(18),

    /**
     * 投砚4G (4g wifi通用开机协议)
     */
    THING_4G_GW(21),

    /**
     * 蓝牙配网Wi-Fi设备融合配网
     */
    BT_WIFI_MERGE(22),

    /**
     * ap模式+静态IP地址
     */
    STATIC_IP_AP(23),

    /**
     * 蓝牙模式+静态IP地址
     */
    STATIC_IP_BLE(24),

    /**
     * 蓝牙普通配网
     */
    BLE(100),

    /**
     * 低功耗子设备配网，配网后的设备绑定某个网关，所有控制都在这个网关下发
     */
    BLE_WIFI(101),

    /**
     * mesh子设备配网
     */
    MESH_GW(102),

    /**
     * 更换pid合并
     */
    REPLACE_PID_MULTI_MODE(104),

    /**
     * Matter
     */
    MATTER(103),

    /**
     * ble 进rn，http 进j 多模合并配网
     */
    BLE_NFC(105);

    companion object {
        /**
         * 根据配网类型值获取对应模式的枚举值，没有匹配时返回 null
         */
        @JvmStatic
        fun getFromType(type: Int): ConfigModeEnum? {
            // Searches the constants in declaration order. Codes are not contiguous (15, 16, 19
            // and 20 are unused), and MATTER(103) is declared after 104. Ordinal or index
            // arithmetic therefore cannot replace this lookup.
            for (configModeEnum in values()) {
                if (configModeEnum.type == type) {
                    return configModeEnum
                }
            }
            // Unknown codes, 0 included, give null rather than a default mode, so callers must
            // handle that case.
            return null
        }
    }
}
