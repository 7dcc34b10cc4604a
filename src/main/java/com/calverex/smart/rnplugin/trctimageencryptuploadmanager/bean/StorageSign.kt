package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean

import androidx.annotation.Keep

/**
 * Where one file of an upload goes (thing.m.photo.file.path): the signed URL to PUT it to and the
 * headers to send, which also carry the file's keys (localKey encrypts it, cloudKey names it).
 */
@Keep
class StorageSign {
    var url: String? = null
    var headers: HashMap<String, Any?> = HashMap()
}
