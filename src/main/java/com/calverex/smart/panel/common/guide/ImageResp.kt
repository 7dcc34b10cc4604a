/*
 * One guide image entry with its image, jump and h5 urls.
 */
package com.calverex.smart.panel.common.guide

import androidx.annotation.Keep

@Keep
data class ImageResp(
    val imageUrl:String?,//图片链接
    val clickUrl:String?,//跳转url
    val h5Url:String?
)
