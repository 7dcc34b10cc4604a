/*
 * Immutable query parameters whose toString writes a JSON object instead of the data-class
 * default.
 */
package com.calverex.smart.scene.model.home

import androidx.annotation.Keep
import org.json.JSONObject

@Keep
internal data class SelectionsParams(
    val relationId: Long,
    val roomIds: List<String>,
    val categories: List<String>,
    val needUnboundRoom: Boolean
) {

    /**
     * Lists go in as bracketed strings, not JSON arrays: roomIds a and b give the string "[a, b]".
     */
    override fun toString(): String {
        return JSONObject().apply {
            put("relationId", relationId)
            put("roomIds", roomIds.toTypedArray().contentToString())
            put("categories", categories.toTypedArray().contentToString())
            put("needUnboundRoom", needUnboundRoom)
        }.toString()
    }

}
