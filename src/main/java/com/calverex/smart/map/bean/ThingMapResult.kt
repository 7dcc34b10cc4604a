/*
 * Carries a chosen address with its coordinates; geofence radius defaults to zero meters.
 */
package com.calverex.smart.map.bean

data class ThingMapResult(
    val address: String,
    val latitude: Double,
    val longitude: Double,
    val geofenceRadiusMeters: Int = 0
)
