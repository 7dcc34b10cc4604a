/*
 * Collects per-event start options through a fluent Builder and turns them into an optional
 * user-data JSON string. build() copies the builder's scalar settings. The custom map is the
 * builder's own instance, so putCustomUserData calls made after build() still reach buildUserData.
 * sessionId, eventId and eventIdPrefix are exposed as properties, while the other options feed
 * only buildUserData.
 */
package com.calverex.sdk.aistream.helper

import com.alibaba.fastjson.JSONObject

class EventStartOptions private constructor(builder: Builder) {
    val sessionId = builder.sessionId
    internal val eventId = builder.eventId
    internal val eventIdPrefix = builder.eventIdPrefix
    private val enableVad = builder.enableVad
    private val interrupt = builder.interrupt
    private val customUserDataMap = builder.customUserDataMap

    class Builder(
        val sessionId: String,
    ) {
        var eventId: String? = null
            private set
        var eventIdPrefix: String? = null
            private set
        var enableVad: Boolean = false
            private set
        var interrupt: Boolean = false
            private set
        val customUserDataMap: MutableMap<String, Any> = mutableMapOf()


        fun setEventId(eventId: String): Builder {
            this.eventId = eventId
            return this
        }

        fun setEventIdPrefix(eventIdPrefix: String): Builder {
            this.eventIdPrefix = eventIdPrefix
            return this
        }

        fun enableVad(enable: Boolean = true): Builder {
            this.enableVad = enable
            return this
        }

        fun enableInterrupt(enable: Boolean = true): Builder {
            this.interrupt = enable
            return this
        }

        fun putCustomUserData(key: String, value: Any): Builder {
            this.customUserDataMap[key] = value
            return this
        }

        fun build(): EventStartOptions {
            return EventStartOptions(this)
        }
    }

    /**
     * Custom entries go in first and chatAttributes second, so a custom key named chatAttributes
     * is replaced when VAD or interrupt is on. For example, enableVad() plus
     * putCustomUserData("a", 1) gives {"a":1,"chatAttributes":{"asr.enableVad":"true"}}. With
     * nothing set, the result is null.
     */
    internal fun buildUserData(): String? {
        val rootJson = JSONObject()

        // 1. 添加自定义键值对
        customUserDataMap.forEach { (key, value) ->
            rootJson[key] = value
        }

        // 2. 构建 chatAttributes
        if (enableVad || interrupt) {
            val chatAttributes = JSONObject()
            if (enableVad) {
                // Flags are written as the string "true", not as a JSON boolean, and a false flag
                // adds no key.
                chatAttributes["asr.enableVad"] = "true"
            }
            if (interrupt) {
                chatAttributes["processing.interrupt"] = "true"
            }
            if (chatAttributes.isNotEmpty()) {
                rootJson["chatAttributes"] = chatAttributes
            }
        }

        // 3. 返回最终的 JSON 字符串
        return if (rootJson.isNotEmpty()) rootJson.toJSONString() else null
    }
}
