/*
 * Holds one gateway row's id, labels, and mutable tip and gray-out flags.
 */
package com.calverex.smart.activator.ui.kit.bean

data class GatewayPopItem(
    val devId: String,
    val name: String,
    val content: String,
    var showTip: Boolean = false,
    var isNeedGrayOut: Boolean = false
)
