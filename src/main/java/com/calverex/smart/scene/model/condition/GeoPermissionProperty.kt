package com.calverex.smart.scene.model.condition

import java.io.Serializable

/** What the phone reports for geofence automations: location permission and position. */
open class GeoPermissionProperty : Serializable {
    var hasPositionPermission: Boolean = false
    var lon: String? = null
    var lat: String? = null
}
