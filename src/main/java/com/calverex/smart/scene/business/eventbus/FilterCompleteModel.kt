package com.calverex.smart.scene.business.eventbus

import androidx.annotation.Keep
import com.calverex.smart.scene.model.constant.SceneType

/**
 *
 * @description 排序完成的model
 */
@Keep
class FilterCompleteModel(
    var sceneType : SceneType
)
