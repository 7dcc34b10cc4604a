/*
 * Serializable pre-condition bean in which each interface getter returns its matching public
 * mutable field as it stands, so later assignments show up at once; id and expr start as null.
 */
package com.calverex.scene.core.bean

import com.calverex.scene.core.model.IPreCondition
import java.io.Serializable

open class PreConditionBase : IPreCondition, Serializable {
    var id: String? = null
    var expr: Map<String, String>? = null
    var condType: String = "timeCheck"

    override fun condType(): String {
        return condType
    }

    override fun expr(): Map<String, String>? {
        return expr
    }

    override fun id(): String? {
        return id
    }


}
