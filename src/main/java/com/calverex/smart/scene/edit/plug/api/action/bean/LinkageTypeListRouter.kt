/*
 * Immutable parameters where every field has a default, so a no-argument instance is valid.
 */
package com.calverex.smart.scene.edit.plug.api.action.bean

import com.calverex.smart.scene.model.constant.SceneType

data class LinkageTypeListRouter(
    val rnCheckedActionArrayStr: String? = null,
    val rnSmartType: SceneType? = null,
    val isFromRn: Boolean = false
)
