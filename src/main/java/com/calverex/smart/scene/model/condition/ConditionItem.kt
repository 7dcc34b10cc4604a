/*
 * Holds one scene condition's resource ids, type and disabled flag, plus mutable extension and
 * sub-id fields that stay outside equals, hashCode and copy.
 */
package com.calverex.smart.scene.model.condition

import com.calverex.smart.scene.model.ext.ExtendItem

data class ConditionItem constructor(
    val conditionIcon: Int,
    val conditionName: Int,
    val conditionHint: Int,
    val type: Int,
    val disable: Boolean = false
) {
    var extendItem: ExtendItem? = null
    var subIds:String ? = null

    /**
     * Delegates to the primary constructor, then sets subIds on the new instance.
     */
    constructor(conditionIcon: Int, conditionName: Int, conditionHint: Int, type: Int, disable: Boolean = false,subIds:String? = null): this(conditionIcon, conditionName, conditionHint, type, disable) {
        this.subIds = subIds
    }
}
