package com.calverex.smart.activator.ui.kit

import com.calverex.smart.api.MicroContext
import com.calverex.smart.statapi.StatService

/** The pairing flow's tracking data (the device category and link mode chosen), sent to the statistics service when one is registered. */
object ThingDataTrackManager {
    fun uploadTrackData(map: Map<String, Any>) {
        MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)?.eventObjectMap("activator_track_data", map)
    }
}
