/*
 * Holds an optional index and delay action, plus a mutable bizType outside the generated
 * data-class members.
 */
package com.calverex.smart.scene.edit.plug.api.action.bean

import com.calverex.smart.scene.model.action.SceneAction

data class DelayActionRouter(
    val index: Int? = null,
    val delayAction: SceneAction? = null,
    val isFromRn: Boolean = false
) {

    /**
     * copy() and toString() also ignore it; copies start with null.
     */
    var bizType: Int? = null

    /**
     * 额外携带 [bizType] 的构造，[bizType] 不参与 equals / hashCode。
     */
    constructor(
        index: Int? = null,
        delayAction: SceneAction? = null,
        isFromRn: Boolean = false,
        bizType: Int? = null
    ) : this (index, delayAction, isFromRn){
        this.bizType = bizType
    }
}
