/*
 * Stores a single-entry map of dpId to percent1 under the key percent1.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

class DeviceDpPercent1Extra(dpId: String, percent1: String) : ExtraInfo() {
    init {
        val value = mapOf(dpId to percent1)
        extra["percent1"] = value
    }
}
