/*
 * Builds a delay action as an ActionBase whose executor and entity id are both the constant
 * "delay". Minutes and seconds come from the second constructor or the chained setters, and both
 * default to 0. build() turns them into string-valued executor properties, unless a non-empty
 * executor property map was set, in which case that map replaces them entirely.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

open class DelayActionBuilder : IActionBuilder {

    private var executorProperty: Map<String, Any?>? = null
    private var extraProperty: Map<String, Any?>? = null
    private var minutes = 0
    private var seconds = 0

    constructor()

    constructor(minutes: Int, seconds: Int) {
        this.minutes = minutes
        this.seconds = seconds
    }

    companion object DEFAULT {
        const val actionExecutor = "delay"
        const val entityId = "delay"
    }

    fun setMinutes(minutes: Int): DelayActionBuilder {
        this.minutes = minutes
        return this
    }

    fun setSeconds(seconds: Int): DelayActionBuilder {
        this.seconds = seconds
        return this
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any?>?): T {
        this.extraProperty = extraProperty
        // The cast is unchecked because T is erased, so choosing a wrong T fails only where the
        // caller uses the returned value.
        return this as T
    }

    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any?>?): T {
        this.executorProperty = executorProperty
        return this as T
    }

    override fun build(): Any {
        val actionBase = ActionBase()
        actionBase.actionExecutor = actionExecutor
        if (executorProperty.isNullOrEmpty()) {
            // fall back to the delay time when no executor property was given
            val delayProperty = mutableMapOf<String, Any?>()
            // Values are stored as strings. For example, minutes 1 and seconds 30 give
            // {"minutes"="1", "seconds"="30"}.
            delayProperty.put("minutes", minutes.toString())
            delayProperty.put("seconds", seconds.toString())
            actionBase.executorProperty = delayProperty
        } else {
            actionBase.executorProperty = executorProperty
        }
        actionBase.extraProperty = extraProperty
        actionBase.entityId = entityId
        return actionBase
    }
}
