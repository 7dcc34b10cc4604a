/*
 * Stores calculation type and time window in the extension map, plus maxSeconds when given.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

class DeviceCalculateDpExtra(calType: String, timeWindow: Long, maxSeconds: Long? = null) : ExtraInfo() {
    init {
        extra["calType"] = calType
        extra["timeWindow"] = timeWindow
        // Null leaves the key absent.
        if (maxSeconds != null) {
            extra["maxSeconds"] = maxSeconds
        }
    }
}
