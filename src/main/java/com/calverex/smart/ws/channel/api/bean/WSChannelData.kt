/*
 * Carries one request record: string request and session identifiers, a type, an optional byte
 * block, a numeric home id and string options. Equality and hashing are written by hand because
 * the generated data-class versions would compare the array by reference. With these versions, two
 * instances holding equal bytes in separate arrays compare equal and hash alike.
 */
package com.calverex.smart.ws.channel.api.bean

data class WSChannelData (

    val requestId:String = "",
    val sessionId:String = "",
    /**
     * type
     */
    val type:String = "",
    /**
     * block
     */
    val block:ByteArray?,
    val homeId:Long = 0,
    /**
     * 自定义参数
     */
    val options:Map<String,String> = HashMap()
){
    // The byte payload is compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WSChannelData

        if (requestId != other.requestId) return false
        if (sessionId != other.sessionId) return false
        if (type != other.type) return false
        // A null block equals only another null block. A non-null block must match byte for byte,
        // so [1,2] and a separate [1,2] array pass.
        if (block != null) {
            if (other.block == null) return false
            if (!block.contentEquals(other.block)) return false
        } else if (other.block != null) return false
        if (homeId != other.homeId) return false
        if (options != other.options) return false

        return true
    }

    override fun hashCode(): Int {
        var result = requestId.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + type.hashCode()
        // Every field compared in equals feeds the hash, and a null block contributes 0, so equal
        // instances always get equal hash codes.
        result = 31 * result + (block?.contentHashCode() ?: 0)
        result = 31 * result + homeId.hashCode()
        result = 31 * result + options.hashCode()
        return result
    }
}
