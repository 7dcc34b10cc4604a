/*
 * Builds a timer condition. The time zone, loop pattern, time and date strings go to
 * TimerRule.newInstance, and its expression becomes the ConditionBase expr. Entity id, type 6 and
 * sub ids come from companion constants. Every build() calls TimerRule, so any field left at its
 * default reaches it as "" (or null for the zone).
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ConditionBase
import com.calverex.scene.core.enumerate.CondType
import com.calverex.scene.core.protocol.b.IConditionBuilder
import com.calverex.scene.core.protocol.expr.usualimpl.TimerRule

class TimingConditionBuilder : IConditionBuilder {
    private var condType: CondType = CondType.EXPR_MATCH

    private var loops = ""

    private var time = ""

    private var date = ""

    /**
     * The only nullable input; a null zone is passed straight to TimerRule.newInstance without
     * substitution.
     */
    private var timeZoneId: String? = null

    private var extraInfo: Map<String, Any>? = null

    /**
     * Delegates to the no-arg constructor, then assigns all four values. The parameter order
     * (zone, loops, time, date) matches the order build() passes them to TimerRule.
     */
    constructor(timeZoneId: String?, loops: String, time: String, date: String) : this() {
        this.timeZoneId = timeZoneId
        this.loops = loops
        this.time = time
        this.date = date
    }

    constructor()


    override fun build(): Any {
        return ConditionBase().apply {
            this.entityId = TimingConditionBuilder.entityId
            this.entityType = TimingConditionBuilder.entityType
            this.entitySubIds = TimingConditionBuilder.entitySubIds
            // Unlike the sunrise builder, expr is always assigned here, even when loops, time and
            // date are all still empty strings.
            this.expr = TimerRule.newInstance(timeZoneId, loops, time, date).expr
            this.condType = this@TimingConditionBuilder.condType.type
            this.extraInfo = this@TimingConditionBuilder.extraInfo
        }
    }

    override fun <T : IConditionBuilder> setExtraInfo(extraInfo: Map<String, Any>?): T {
        this.extraInfo = extraInfo
        return this as T
    }

    fun setTimeZoneId(zoneId: String?): TimingConditionBuilder {
        this.timeZoneId = zoneId
        return this
    }

    fun setLoops(loops: String): TimingConditionBuilder {
        this.loops = loops
        return this
    }

    fun setTime(time: String): TimingConditionBuilder {
        this.time = time
        return this
    }

    fun setDate(date: String): TimingConditionBuilder {
        this.date = date
        return this
    }

    /**
     * The cast to T is unchecked, so the caller's declared T decides whether further chained calls
     * resolve.
     */
    override fun <T : IConditionBuilder> setCondType(condType: CondType): T {
        this.condType = condType
        return this as T
    }

    companion object DEFAULT {
        const val entityId = "timer"

        const val entityType: Int = 6

        const val entitySubIds: String = "timer"
    }
}
