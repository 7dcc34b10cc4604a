/*
 * Holds a HomeInvalidValueStyle with a router string and mini-app flag.
 */
package com.calverex.smart.outdoor.outdoor.plugin.values.add

import androidx.annotation.Keep

@Keep
data class ValueStatusBean(
    val style: HomeInvalidValueStyle,
    val routerString: String,
    val isMiniApp: Boolean
)
