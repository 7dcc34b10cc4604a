package com.calverex.smart.file.uploader.bean

import androidx.annotation.Keep

/**
 * 获取上传URL接口的返回数据
 */
@Keep
class FileUrlResult {
    /**
     * object_key | URL map
     */
    var signedUrls: HashMap<String, String> = HashMap()

    /**
     * 过期时间
     */
    var expirationTime: String? = ""
}
