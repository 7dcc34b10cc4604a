package com.calverex.smart.scene.model.device

import com.calverex.smart.scene.model.constant.CONDITION_STYLE_TRIGGER
import com.calverex.smart.scene.model.constant.createSceneType.OperateSceneSchemeEnum

/**
 * 设备选择参数
 */
data class DeviceChooseParams(
    val conditionType: Int = 0, //条件类型
    val conditionGenre: Int = CONDITION_STYLE_TRIGGER, //触发类型
    val zigbeeDevId: String? = null, //zb网关
    val operateSchema: OperateSceneSchemeEnum = OperateSceneSchemeEnum.SCHEMA_NORMAL,
    val isFromRn: Boolean = false,//判断是否是从 rn 场景创建页跳转过来
    val bizType: Int? = null, //来源界面
    val roomId: Long? = null,
)
