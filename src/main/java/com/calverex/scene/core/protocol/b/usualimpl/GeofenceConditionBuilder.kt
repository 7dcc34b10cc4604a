/*
 * Builds a geofence trigger condition. The setters or the five-argument constructor fill in
 * location, radius, type and match mode, and build() turns them into a ConditionBase with entity
 * type 10. An expression from GeofenceRule is added only when a geofence type is set; otherwise
 * expr stays null. Extra info defaults to a GeofenceExtra made from address, lat, lng and radius
 * unless the caller supplied a non-empty map.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.GeofenceRule
import com.calverex.scene.core.protocol.extra.usualimpl.GeofenceExtra

class GeofenceConditionBuilder : IConditionBuilder {
    /**
     * Defaults to expression matching; build() writes this enum's type value into the condition.
     */
    private var condType: CondType = CondType.EXPR_MATCH

    private var address: String = ""

    private var lat: Double = 0.0

    private var lng: Double = 0.0

    private var extraInfo: Map<String, Any>? = null

    private var radius: Int = 0

    @Deprecated("not in use")
    private var geofenceId: String = ""

    private var geofenceType: String = ""


    constructor()

    /**
     * Delegates to the no-arg constructor, then fills the location fields; geofenceId, condType
     * and extraInfo keep their defaults.
     */
    constructor(radius: Int, lat: Double, lng: Double, address: String, geofenceType: String) : this() {
        this.radius = radius
        this.lat = lat
        this.lng = lng
        this.address = address
        this.geofenceType = geofenceType
    }

    override fun build(): Any {
        return ConditionBase().apply {
            // This is "" unless setGeofenceId was called, since nothing else assigns geofenceId.
            this.entityId = this@GeofenceConditionBuilder.geofenceId
            this.entityType = GeofenceConditionBuilder.entityType
            this.entitySubIds = GeofenceConditionBuilder.entitySubIds
            // An empty geofenceType yields a null expr; any other value yields a one-element
            // mutable list holding the rule's expression.
            this.expr = if (geofenceType.isEmpty()) null else mutableListOf(GeofenceRule.newInstance(geofenceType).expr)
            this.condType = this@GeofenceConditionBuilder.condType.type
            // Without custom extra info, build it from the geofence location
            this.extraInfo = if (this@GeofenceConditionBuilder.extraInfo == null || this@GeofenceConditionBuilder.extraInfo!!.isEmpty() == true) {
                // Null and empty maps are both treated as absent, so setExtraInfo(emptyMap())
                // still produces the location-based extra, e.g. with radius 0 and lat/lng 0.0 when
                // nothing was set.
                GeofenceExtra(address, lat, lng, radius).extra
            } else {
                this@GeofenceConditionBuilder.extraInfo
            }

        }
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    @Deprecated("not in use")
    fun setGeofenceId(geofenceId: String): GeofenceConditionBuilder {
        this.geofenceId = geofenceId
        return this
    }

    fun setGeofenceType(type: String): GeofenceConditionBuilder {
        this.geofenceType = type
        return this
    }

    fun setRadius(radius: Int): GeofenceConditionBuilder {
        this.radius = radius
        return this
    }

    fun setLat(lat: Double): GeofenceConditionBuilder {
        this.lat = lat
        return this
    }

    fun setLng(lng: Double): GeofenceConditionBuilder {
        this.lng = lng
        return this
    }

    fun setAddress(address: String): GeofenceConditionBuilder {
        this.address = address
        return this
    }

    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    companion object DEFAULT {
        const val entityId = "geofenceId"

        const val entityName = "address"

        const val entityType: Int = 10

        const val entitySubIds: String = "condition"

    }
}
