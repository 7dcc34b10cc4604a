package com.calverex.sdk.device

import com.calverex.smart.android.common.utils.L

/** Timing points of an NFC card action (tag launch, action start, action result) for the log. */
object NfcEventReporter {
    private const val TAG = "thingNfc_event"

    fun reportLaunch(deviceId: String, timestamp: Long, source: String) {
        L.i(TAG, "launch devId=$deviceId t1=$timestamp source=$source")
    }

    fun reportActionStart(deviceId: String, timestamp: Long) {
        L.i(TAG, "actionStart devId=$deviceId t2=$timestamp")
    }

    fun reportActionResult(deviceId: String, event: String, type: String, timestamp: Long, latencyMs: Long) {
        L.i(TAG, "actionResult devId=$deviceId event=$event type=$type t=$timestamp latency=$latencyMs")
    }
}
