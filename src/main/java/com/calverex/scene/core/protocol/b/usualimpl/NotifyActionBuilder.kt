/*
 * Builds a notification action whose actionExecutor is the chosen notify type, with optional
 * executor and extra property maps copied as given. build() assigns no entityId here, unlike the
 * device group and linkage rule builders.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

class NotifyActionBuilder : IActionBuilder {
    /**
     * Null until set by the constructor or setNotifyType; build() copies it as is and does not
     * substitute the companion's actionExecutor.
     */
    private var notifyType: String? = null

    private var executorProperty: Map<String, Any>? = null

    private var extraProperty: Map<String, Any>? = null

    constructor()

    constructor(notifyType: String) : this() {
        this.notifyType = notifyType
    }

    override fun build(): Any {
        return ActionBase().apply {
            this.actionExecutor = notifyType
            this.executorProperty = this@NotifyActionBuilder.executorProperty
            this.extraProperty = this@NotifyActionBuilder.extraProperty
        }
    }

    fun setNotifyType(notifyType: String): NotifyActionBuilder {
        this.notifyType = notifyType
        return this
    }

    /**
     * The cast to T is unchecked, so the caller's choice of T decides whether chaining works.
     */
    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any>?): T {
        this.executorProperty = executorProperty
        return this as T
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any>?): T {
        this.extraProperty = extraProperty
        return this as T
    }

    companion object DEFAULT {
        const val actionExecutor = "appPushTrigger"
    }
}
