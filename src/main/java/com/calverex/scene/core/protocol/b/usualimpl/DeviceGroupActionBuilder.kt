/*
 * Collects a device group id and optional executor and extra property maps through chainable
 * setters. build() copies them into a new ActionBase whose actionExecutor is the fixed companion
 * constant. Setters may be called in any order or repeatedly, and the last value wins. Each
 * build() returns a fresh ActionBase that holds the same map references the builder has.
 */
package com.calverex.scene.core.protocol.b.usualimpl

import com.calverex.scene.core.bean.ActionBase
import com.calverex.scene.core.protocol.b.IActionBuilder

open class DeviceGroupActionBuilder: IActionBuilder {
    /**
     * Starts as an empty string rather than null, so an action built without setGroupId carries ""
     * as its entityId.
     */
    private var groupId: String? = ""

    private var executorProperty: Map<String, Any>? = null

    private var extraProperty: Map<String, Any>? = null


    override fun build(): Any {
        return ActionBase().apply {
            this.actionExecutor = DeviceGroupActionBuilder.actionExecutor
            this.executorProperty = this@DeviceGroupActionBuilder.executorProperty
            this.extraProperty = this@DeviceGroupActionBuilder.extraProperty
            this.entityId = this@DeviceGroupActionBuilder.groupId
        }
    }

    /**
     * The cast to T is unchecked, so a mismatched T surfaces as a ClassCastException where the
     * caller uses the result, not here.
     */
    override fun <T : IActionBuilder> setExecutorProperty(executorProperty: Map<String, Any>?): T {
        this.executorProperty = executorProperty
        return this as T
    }

    override fun <T : IActionBuilder> setExtraProperty(extraProperty: Map<String, Any>?): T {
        this.extraProperty = extraProperty
        return this as T
    }

    fun setGroupId(groupId: String): DeviceGroupActionBuilder {
        this.groupId = groupId
        return this
    }

    companion object DEFAULT {
        const val actionExecutor = "deviceGroupDpIssue"
        const val entityId = "groupId"
    }
}
