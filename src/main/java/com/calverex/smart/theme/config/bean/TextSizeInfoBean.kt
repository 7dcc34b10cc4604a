/*
 * Holds three optional float values that DimenTransformer picks between by exact field name.
 */
package com.calverex.smart.theme.config.bean

import androidx.annotation.Keep

@Keep
data class TextSizeInfoBean(
    var f: Float? = null,

    var p: Float? = null,

    var h: Float? = null,
) {
    override fun toString(): String {
        return "TextSizeInfoBean(f=$f, p=$p, h=$h)"
    }
}
