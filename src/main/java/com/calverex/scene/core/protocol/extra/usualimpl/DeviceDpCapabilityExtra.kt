/*
 * Stores a single-entry map of dpId to displayValue, keyed by capability.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

class DeviceDpCapabilityExtra(capability: String?, dpId: String, displayValue: String) : ExtraInfo() {
    init {
        // Capability temp becomes kelvin, and null becomes an empty key.
        val cap = when(capability) {
            "temp" -> "kelvin"
            else -> capability ?: ""
        }
        val value = mapOf(dpId to displayValue)
        extra[cap] = value
    }
}
