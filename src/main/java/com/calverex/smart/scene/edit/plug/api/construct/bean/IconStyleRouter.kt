/*
 * Carries nullable color and icon strings plus a flag that defaults to false.
 */
package com.calverex.smart.scene.edit.plug.api.construct.bean

data class IconStyleRouter(
    val color: String?,
    val icon: String?,
    val isFromRn: Boolean = false
)
