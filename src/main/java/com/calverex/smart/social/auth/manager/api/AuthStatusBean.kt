/*
 * Holds one authorization status read from the JSON "status" field, defaulting to UN_AUTH.
 */
package com.calverex.smart.social.auth.manager.api

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField

@Keep
data class AuthStatusBean(
    @JSONField(name = "status")
    val status: Int? = UN_AUTH
) {
    companion object {
        const val UN_AUTH = 0x0
    }
}
