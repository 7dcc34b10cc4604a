/*
 * Stores a single-entry map of dpId to percent under the key percent.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

class DeviceDpPercentExtra(dpId: String, percent: String) : ExtraInfo() {
    init {
        val value = mapOf(dpId to percent)
        extra["percent"] = value
    }
}
