/*
 * Immutable parameters around a required scene type; the other fields have defaults, so callers
 * may pass only the type.
 */
package com.calverex.smart.scene.edit.plug.api.action.bean

import com.calverex.smart.scene.model.constant.SceneType

data class ChooseActionRouter(
    val sceneType: SceneType,
    val checkedString: String? = null,
    // 返回时是否需要清除RN回调
    val needClearRNCallbackOnBacking: Boolean = true,
    val isFromRn: Boolean = false
)
