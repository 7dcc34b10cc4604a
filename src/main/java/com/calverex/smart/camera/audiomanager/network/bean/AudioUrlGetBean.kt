package com.calverex.smart.camera.audiomanager.network.bean

/**
 * Where the cloud lets an audio file be uploaded: the signed url with its headers, the object's
 * bucket and key, and the key the file is encrypted with.
 */
class AudioUrlGetBean {
    var url: String = ""
    var headers: Map<String, String> = emptyMap()
    var bucket: String? = null
    var key: String? = null
    var localKey: String? = null
}
