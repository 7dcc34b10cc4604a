package com.calverex.smart.personal.core.bean

/** The user's DIY home config as the cloud keeps it: config codes and their values, and the pro rights. */
class DiyHomeDataBean {
    var configData: List<ConfigItem>? = null
    var proRightList: List<ProRightDataBean>? = null

    class ConfigItem {
        var configCode: String? = null
        var configValue: String? = null
    }

    fun value(code: String): String? = configData?.firstOrNull { it.configCode == code }?.configValue

    override fun toString(): String = configData?.joinToString { "${it.configCode}=${it.configValue}" }.orEmpty()
}
