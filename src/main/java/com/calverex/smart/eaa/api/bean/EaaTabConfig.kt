/*
 * Holds one tab's name, index, getter name and URL; @Keep protects it from shrinking.
 */
package com.calverex.smart.eaa.api.bean

import androidx.annotation.Keep

@Keep
data class EaaTabConfig(
    val name: String,
    val index: Int,
    val tabGetter: String,
    val url: String,
)
