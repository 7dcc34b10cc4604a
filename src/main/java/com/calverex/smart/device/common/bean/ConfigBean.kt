/*
 * Carries configuration values in a data class whose every property has a default, so no arguments
 * are needed.
 */
package com.calverex.smart.device.common.bean

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class ConfigBean(
        val ipcSwitch: Boolean = false,
        val ipcThreshold: Int = 0,
        val authGuideCategory: String = "",
        val authGuideUrl: String = "",
        val deviceGroupGuideUrl: String = "",
        val panelCommonConfig: String = ""
)
