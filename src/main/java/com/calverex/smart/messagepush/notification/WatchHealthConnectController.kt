package com.calverex.smart.messagepush.notification

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.messagepush.notification.utils.SportParser

/**
 * A watch's finished sports, for the health platform link: a sport record data point (hex) is
 * parsed; the platform itself (a system health store) is not in the tree, so the record is logged.
 */
object WatchHealthConnectController {
    private const val SPORT_RECORD = "sport_record"

    fun resolve(devId: String, dpCodeMap: Map<String, Any>) {
        val hex = dpCodeMap[SPORT_RECORD] as? String ?: return
        try {
            L.i("MessagePush_TAG", "sport record of $devId: ${SportParser.parseSportRecord(hex)}")
        } catch (e: RuntimeException) {
            L.w("MessagePush_TAG", "sport record of $devId: ${e.message}")
        }
    }
}
