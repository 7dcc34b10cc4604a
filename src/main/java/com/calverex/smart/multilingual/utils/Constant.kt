package com.calverex.smart.multilingual.utils

import com.calverex.stencil.app.GlobalConfig

/** The language tools' switches: the developer's language debugging is for debug builds. */
object Constant {
    @JvmStatic
    fun isDeveloper(): Boolean = GlobalConfig.DEBUG
}
