/*
 * Describes one resource to sign: its object key and its response header overrides.
 */
package com.calverex.smart.file.uploader.bean

import androidx.annotation.Keep

@Keep
class SignedDetailBean {
    /**
     * 资源地址
     */
    var objectKey: String? = ""

    /**
     * download headers
     */
    var responseHeaderOverrides: HashMap<String, String> = HashMap()
}
