/*
 * Holds the headers, the upload URL in action and a token for an upload; all start empty.
 */
package com.calverex.smart.file.uploader.bean

import androidx.annotation.Keep

/**
 * 对象存储签名类
 */
@Keep
class StorageSign {
    /**
     * headers信息
     */
    var headers:HashMap<String, String> = HashMap()

    /**
     * 上传URL
     */
    var action: String = ""

    var token: String = ""

}
