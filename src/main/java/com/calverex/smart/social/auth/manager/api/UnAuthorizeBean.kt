/*
 * Maps the JSON "unbound" flag, defaulting to false.
 */
package com.calverex.smart.social.auth.manager.api

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class UnAuthorizeBean(
    @JSONField(name = "unbound")
    val unbound: Boolean?= false
)
