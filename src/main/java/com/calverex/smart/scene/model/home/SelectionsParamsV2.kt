/*
 * Immutable query parameters using sets, written as a JSON object by toString.
 */
package com.calverex.smart.scene.model.home

import org.json.JSONObject

internal data class SelectionsParamsV2(
    val relationId: Long,
    val roomIds: Set<String>,
    val deviceIds: Set<String>
) {

    /**
     * The set's iteration order sets the element order in each bracketed string, such as "[r1,
     * r2]".
     */
    override fun toString(): String {
        return JSONObject().apply {
            put("relationId", relationId)
            put("roomIds", roomIds.toTypedArray().contentToString())
            put("deviceIds", deviceIds.toTypedArray().contentToString())
        }.toString()
    }

}
