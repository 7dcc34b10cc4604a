/*
 * Puts a single map into expr holding the cityId, the sun type name, and the minute offset keyed
 * by that same name.
 */
package com.calverex.scene.core.protocol.expr.usualimpl

import com.calverex.scene.core.protocol.expr.Rule

class SunSetRiseRule private constructor(cityId: String, type: SunType, delta: Int) : Rule() {
    init {
        expr.clear()
        val map: MutableMap<String, Any> = HashMap()
        map["cityId"] = cityId
        // The delta is stored under "sunrise" or "sunset" itself; for example SUNSET with 30 gives
        // sunset=30 and type="sunset" beside cityId.
        map[type.sunType] = delta
        map["type"] = type.sunType
        expr.add(map)
    }

    companion object {
        fun newInstance(cityId: String, type: SunType, minutes: Int): SunSetRiseRule {
            return SunSetRiseRule(cityId, type, minutes)
        }
    }

    enum class SunType(val sunType: String) {
        SUNRISE("sunrise"),
        SUNSET("sunset")
    }
}
