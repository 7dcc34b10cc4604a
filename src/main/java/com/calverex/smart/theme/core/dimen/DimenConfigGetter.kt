/*
 * Resolves dimensions through ThemeConfig.getDimen, by raw name or by the enum constant's name, so
 * both overloads share one lookup.
 */
package com.calverex.smart.theme.core.dimen

import com.calverex.smart.theme.config.ThemeConfig
import com.calverex.smart.theme.config.type.DimenType

object DimenConfigGetter : IDimenConfigGetter {
    override fun getDimen(dimenName: String): Float {
        return ThemeConfig.getDimen(dimenName)
    }

    override fun getDimen(dimenType: DimenType): Float {
        return ThemeConfig.getDimen(dimenType.name)
    }
}
