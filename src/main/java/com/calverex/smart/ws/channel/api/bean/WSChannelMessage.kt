/*
 * Carries one response record: a code, a message, the request id it answers, an optional byte
 * payload, a home id, string options and an end flag. Equality and hashing are hand-written so the
 * payload is compared and hashed by its bytes.
 */
package com.calverex.smart.ws.channel.api.bean

data class WSChannelMessage (
    /**
     * code
     */
    val code:String = "",
    /**
     * message
     */
    val message:String = "",
    val requestId:String = "",
    val data:ByteArray?,
    val homeId:Long = 0,
    /**
     * 自定义参数
     */
    val options:Map<String,String> = HashMap(),
    /**
     * 该请求是否已经结束
     */
    val end:Boolean = false
){
    // The byte payload is compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WSChannelMessage

        if (code != other.code) return false
        if (message != other.message) return false
        if (requestId != other.requestId) return false
        // The nullable-receiver contentEquals treats two null payloads as equal, and null against
        // non-null as unequal.
        if (!data.contentEquals(other.data)) return false
        if (homeId != other.homeId) return false
        if (end != other.end) return false
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + requestId.hashCode()
        // A null payload hashes to 0. options is left out of the hash, so records that differ only
        // in options are unequal yet share a hash code; equal records still always hash equally.
        result = 31 * result + data.contentHashCode()
        result = 31 * result + homeId.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }
}
