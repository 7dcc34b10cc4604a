/*
 * Carries the input for the action-detail device page: the device and its type plus, when an
 * existing action is edited, that action's index and value. bizType and zigbeeDevId are body
 * properties, set either by the chained secondary constructors, each of which delegates to the
 * next shorter one, or by later assignment.
 */
package com.calverex.smart.scene.edit.plug.api.device.bean

import com.calverex.smart.scene.model.action.SceneAction
import com.calverex.smart.scene.model.constant.DeviceType

data class DeviceActionDetailRouter(
    val deviceId: String? = "",
    val deviceType: DeviceType = DeviceType.COMMON_DEVICE,
    /**
     * 修改前该动作在当前的下标
     */
    val index: Int? = null,
    /**
     * 修改前动作
     */
    val sceneAction: SceneAction? = null,
    val isFromRN: Boolean = false,
){

    /**
     * Because it is declared in the body, this and zigbeeDevId are left out of equals, hashCode,
     * copy and toString.
     */
    var bizType: Int? = null


    /**
     * * zigbee设备ID
     */
    var zigbeeDevId: String? = null


    constructor(
        deviceId: String? = "",
        deviceType: DeviceType = DeviceType.COMMON_DEVICE,
        index: Int? = null,
        sceneAction: SceneAction? = null,
        isFromRN: Boolean = false,
        bizType: Int? = null
    )
            : this(deviceId, deviceType, index, sceneAction, isFromRN) {
        this.bizType = bizType
    }


    constructor(
        deviceId: String? = "",
        deviceType: DeviceType = DeviceType.COMMON_DEVICE,
        index: Int? = null,
        sceneAction: SceneAction? = null,
        isFromRN: Boolean = false,
        bizType: Int? = null,
        zigbeeDevId: String? = null,
    )
            : this(deviceId, deviceType, index, sceneAction, isFromRN, bizType ) {
        this.zigbeeDevId = zigbeeDevId

    }
}
