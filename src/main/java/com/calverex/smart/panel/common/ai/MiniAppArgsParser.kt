/*
 * Reads launch arguments from a Bundle, each on first access: product and device ids fall back to
 * a second key, and homeId defaults to 0.
 */
package com.calverex.smart.panel.common.ai

import android.os.Bundle

class MiniAppArgsParser(
    val originalArgs: Bundle
) {
    // 使用懒加载委托属性
    val pid: String? by lazy {
        originalArgs.getString("productId") ?: originalArgs.getString("extra_panel_pid")
    }

    val deviceId: String? by lazy {
        originalArgs.getString("extraId") ?: originalArgs.getString("devId")
    }

    val homeId: Long by lazy {
        originalArgs.getLong(
            "homeId",
            0L
        )
    }
}
