/*
 * A signing request listing a bucket, the SignedDetailBean resources and an expiration, all empty
 * by default.
 */
package com.calverex.smart.file.uploader.bean

import androidx.annotation.Keep

@Keep
class SignedRequest {
    /**
     * bucket Name
     */
    var bucketName: String? = ""

    /**
     * resources
     */
    var resources: MutableList<SignedDetailBean> = ArrayList()

    /**
     * 过期时间
     */
    var expiration: String? = ""

}
