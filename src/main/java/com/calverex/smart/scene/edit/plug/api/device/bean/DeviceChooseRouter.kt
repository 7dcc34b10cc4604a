/*
 * Carries the input for the device-state choice page: condition type, zigbeeDevId, page schema and
 * the isFromRn flag. conditionGenre, bizType and roomId sit in the class body, so three secondary
 * constructors each add one of them, delegate to the next shorter constructor, and then assign
 * their extra value.
 */
package com.calverex.smart.scene.edit.plug.api.device.bean

import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum

/**
 * 设备状态选择页面入参
 * @param conditionType 条件类型
 * @param zigbeeDevId Zigbee网关ID
 * @param operateSchema 场景页面类型
 * @param isFromRn 是否来自于RN
 * @param conditionGenre 条件风格信息
 * @param bizType 业务类型
 */
data class DeviceChooseRouter(
    val conditionType: Int = 0,
    val zigbeeDevId: String? = null,
    val operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
    val isFromRn: Boolean = false,
){
    /**
     * Stays CONDITION_STYLE_TRIGGER unless a constructor taking conditionGenre is used or the
     * field is assigned later.
     */
    var conditionGenre: Int = CONDITION_STYLE_TRIGGER
    var bizType: Int? = null
    /**
     * Like conditionGenre and bizType, this is a body property, so equals, hashCode, copy and
     * toString ignore it, and two routers that differ only in roomId compare equal.
     */
    var roomId: Long? = null


    constructor(
        conditionType: Int = 0,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
    )
            : this(conditionType, zigbeeDevId, operateSchema,isFromRn) {
        this.conditionGenre = conditionGenre
    }

    constructor(
        conditionType: Int = 0,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = null
    )
            : this(conditionType, zigbeeDevId, operateSchema,isFromRn,conditionGenre) {
        this.bizType = bizType
    }

    constructor(
        conditionType: Int = 0,
        zigbeeDevId: String? = null,
        operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
        isFromRn: Boolean = false,
        conditionGenre: Int = CONDITION_STYLE_TRIGGER,
        bizType: Int? = null,
        roomId: Long? = null
    )
            : this(conditionType, zigbeeDevId, operateSchema,isFromRn,conditionGenre,bizType) {
        this.roomId = roomId
    }
}
