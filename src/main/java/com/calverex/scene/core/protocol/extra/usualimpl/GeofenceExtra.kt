/*
 * Stores the address as geotitle, a nested latitude/longitude center map, and the radius.
 */
package com.calverex.scene.core.protocol.extra.usualimpl

import com.calverex.scene.core.protocol.extra.ExtraInfo

class GeofenceExtra(address: String, lat: Double, lng: Double, radius: Int) : ExtraInfo() {
    init {
        extra["geotitle"] = address
        extra["center"] = mapOf("latitude" to lat, "longitude" to lng)
        extra["radius"] = radius
    }
}
