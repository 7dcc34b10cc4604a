package com.calverex.smart.plugin.tuniaiassistantmanager.dbmanager.text

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One stored AI chat record of a home: a message sent or received (type "text"), or a skill that
 * answered it (other types), joined by requestId. data is the content as JSON text; time in ms.
 */
@Keep
@Entity(tableName = "thing_ai_history")
data class ThingAIHistory(
    @PrimaryKey(autoGenerate = true) var primaryId: Long = 0,
    var homeId: Long = 0,
    var requestId: String? = null,
    var source: String? = null,
    var type: String? = null,
    var data: String? = null,
    var time: Long = System.currentTimeMillis(),
    var channel: String? = null,
    var options: String? = null,
    var session: String? = null,
) {
    companion object {
        const val TYPE_TEXT = "text"
        const val SOURCE_SEND = "send"
    }
}
