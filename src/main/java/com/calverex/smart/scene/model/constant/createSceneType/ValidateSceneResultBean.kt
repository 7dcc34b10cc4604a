package com.calverex.smart.scene.model.constant.createSceneType

import java.io.Serializable

/**
 * 检查场景是否可用时的返回结果
 */
data class ValidateSceneResultBean(
    //校验成功的数据源
    var successTasks: List<ValidateSceneResultItemBean>?,
    //设备获取失败的数据源
    var failTasks: List<ValidateSceneResultItemBean>?,
    //动作的类型
    var actionType: ValidateSceneActionEnum
) : Serializable {
}
