package com.calverex.smart.ota.ui.kit.stat

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.statapi.StatService

/**
 * Records firmware upgrade events for the statistics service: the start time of each device's
 * upgrade (to report how long it took), the V1 result event and the V2 events with their parameters.
 */
class OTALogRecorder private constructor() {

    private val startTimes: MutableMap<String, Long> = HashMap()

    fun setOtaStartTime(devId: String, startTs: Long) {
        startTimes[devId] = startTs
    }

    /** The start time recorded for the device, 0 when none was. */
    fun getCurDevStartTime(devId: String): Long = startTimes[devId] ?: 0L

    /** The V1 event: a device's upgrade ended with this status (3 success, else failure), and its duration. */
    fun recordOtaEventV1(devId: String, result: Int) {
        val start = startTimes.remove(devId)
        val params = hashMapOf<String, Any>("devId" to devId, "result" to result)
        if (start != null) params["costTime"] = System.currentTimeMillis() - start
        handleLog(EVENT_OTA_RESULT_V1, params)
    }

    @JvmOverloads
    fun recordOtaEventV2(eventId: String, params: Map<String, Any>? = null) {
        handleLog(eventId, params)
    }

    fun handleLog(eventId: String, params: Map<String, Any?>?) {
        val values = HashMap<String, Any>()
        params?.forEach { (key, value) -> if (value != null) values[key] = value }
        serviceOf(StatService::class)?.eventObjectMap(eventId, values)
    }

    companion object {
        const val EVENT_OTA_RESULT_V1 = "ota_upgrade_result"

        private val recorder by lazy { OTALogRecorder() }

        @JvmStatic
        fun getInstance(): OTALogRecorder = recorder
    }
}
