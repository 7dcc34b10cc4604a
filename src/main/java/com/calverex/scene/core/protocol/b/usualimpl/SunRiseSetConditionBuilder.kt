/*
 * Builds a sunrise/sunset trigger condition. The city id, sun event type and minute offset feed
 * SunSetRiseRule, whose expression becomes the ConditionBase expr. Entity id, type 16 and sub ids
 * come from companion constants. Match mode and extra info pass through unchanged, so configure
 * the sun type before build() for the condition to carry an expression.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule
import com.calverex.scene.core.protocol.expr.usualimpl.SunSetRiseRule.SunType

class SunRiseSetConditionBuilder : IConditionBuilder {
    /**
     * Nullable on purpose: while it is null, build() skips SunSetRiseRule entirely, leaving expr
     * unset even if cityId and minutes were given.
     */
    private var sunType: SunType? = null

    private var condType: CondType = CondType.EXPR_MATCH

    private var cityId: String = ""

    /**
     * Offset handed unchanged to SunSetRiseRule; it stays 0 unless set through the constructor or
     * setMinutes.
     */
    private var minutes = 0

    private var extraInfo: Map<String, Any>? = null

    constructor()

    constructor(cityId: String, sunType: SunType, minutes: Int) : this() {
        this.cityId = cityId
        this.sunType = sunType
        this.minutes = minutes
    }

    override fun build(): Any {
        return ConditionBase().apply {
            this.entityId = SunRiseSetConditionBuilder.entityId
            this.entityType = SunRiseSetConditionBuilder.entityType
            this.entitySubIds = SunRiseSetConditionBuilder.entitySubIds
            // The let block runs only for a non-null sun type, and the rule's expr is assigned
            // directly rather than wrapped in a list as the geofence builder does.
            this@SunRiseSetConditionBuilder.sunType?.let {
                this.expr = SunSetRiseRule.newInstance(cityId, it, minutes).expr
            }
            this.condType = this@SunRiseSetConditionBuilder.condType.type
            // Copied as is, null included; no location-style default is built here, unlike
            // GeofenceConditionBuilder.
            this.extraInfo = this@SunRiseSetConditionBuilder.extraInfo

        }
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        return this as T
    }


    fun setSunType(sunType: SunType): SunRiseSetConditionBuilder {
        this.sunType = sunType
        return this
    }

    fun setCityId(cityId: String): SunRiseSetConditionBuilder {
        this.cityId = cityId
        return this
    }

    fun setMinutes(minutes: Int): SunRiseSetConditionBuilder {
        this.minutes = minutes
        return this
    }

    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    companion object DEFAULT {
        const val entityId = "sunsetriseTimer"

        const val entityName = "cityName"

        const val entityType: Int = 16

        const val entitySubIds: String = "sunsetriseTimer"
    }
}
