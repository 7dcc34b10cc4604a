/*
 * Holds one assistant message with its request, home, session and payload fields; toString prints
 * every field, while toSimpleString keeps only the nested data's short form.
 */
package com.calverex.smart.plugin.tuniaiassistantmanager.bean

import androidx.annotation.Keep

@Keep
data class MyMessageData(
    var code: String?,
    var message: String?,
    var requestId: String?,
    var homeId: Long?,
    var options: Map<String, String>?,
    var data: DataData?,
    var primaryId: Long?,
    var session: String?
) {
    override fun toString(): String {
        return "MyMessageData(code=$code, message=$message, requestId=$requestId, homeId=$homeId, options=$options, data=$data, primaryId=$primaryId, session=$session)"
    }

    /**
     * Yields text such as { "data":null } when data is null.
     */
    fun toSimpleString(): String {
        return """
            { "data":${data?.toSimpleString()} }
        """.trimIndent()
    }
}
