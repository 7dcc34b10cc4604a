package com.calverex.smart.theme.core.dimen

import com.calverex.smart.theme.config.type.DimenType

/** Sizes of the theme's size config, by token name ("P3", "1.5T2", "T6.h") or type. */
interface IDimenConfigGetter {
    fun getDimen(dimenName: String): Float
    fun getDimen(dimenType: DimenType): Float
}
