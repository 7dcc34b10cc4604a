/*
 * Always writes all four temperature settings into the extension map.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

/**
 * JvmSuppressWildcards lets Java callers pass Map<String, Integer> without wildcards.
 */
class DeviceTempDpExtra(tempUnit: String, originTempUnit: String, dpScale: Int,
                        convertTemp: Map<String, @JvmSuppressWildcards Int>) : ExtraInfo() {
    init {
        extra["tempUnit"] = tempUnit
        extra["originTempUnit"] = originTempUnit
        extra["dpScale"] = dpScale
        extra["convertTemp"] = convertTemp
    }
}
