package com.calverex.smart.messagepush.sport

import com.calverex.smart.android.common.utils.L

/**
 * The sport data points of a watch, for a sport recorded from the panel. The tree has no sport
 * recorder (no SportManagerService implementation), so they are only logged.
 */
object SportDpsParse {
    fun resolve(devId: String, dpCodeMap: Map<String, Any>) {
        L.d("MessagePush_TAG", "sport dps of $devId: $dpCodeMap")
    }
}
