/*
 * Stores temperature unit, conversion map and city name, and adds originTempUnit and dpScale only
 * when they are non-null.
 */
package com.calverex.scene.core.protocol.extra.usualimpl.weather

import com.calverex.scene.core.protocol.extra.ExtraInfo

class TempExtra(tempUnit: String,
                convertTemp: Map<String, Int>,
                originTempUnit: String?,
                dpScale: Int?,
                cityName: String) : ExtraInfo() {
    init {
        extra["tempUnit"] = tempUnit
        extra["convertTemp"] = convertTemp
        // A null origin unit or scale leaves its key absent rather than null-valued.
        if (originTempUnit != null) {
            extra["originTempUnit"] = originTempUnit
        }
        if (dpScale != null) {
            extra["dpScale"] = dpScale
        }
        extra["cityName"] = cityName
    }
}
