/*
 * Fades a drawable by the theme alpha, picking the value by style and dark mode from the shared
 * ThemeDataHolder.
 */
package com.calverex.smart.home.theme.api.transformer

import android.graphics.drawable.Drawable

import com.calverex.smart.home.theme.api.DrawableTransformer
import com.calverex.smart.home.theme.api.HomeTheme
import com.calverex.smart.home.theme.api.ThemeDataHolder

import kotlin.math.roundToInt

class AlphaTransformer(private val dataHolder: ThemeDataHolder) : DrawableTransformer {
    override fun transform(
        theme: HomeTheme?,
        style: Int,
        dark: Boolean,
        data: Drawable?
    ): Drawable? {
        val tab = dataHolder.currentTab ?: ""
        val tabAlpha = dataHolder.getTabAlpha(tab)
        // Style 2 prefers the current tab's alpha, then the theme's, then 1; style 3 uses only the
        // theme's alpha; other styles use 1.
        val alpha = when (style) {
            2 -> {
                tabAlpha ?: dataHolder.getHomeTheme()?.alpha ?: 1f
            }

            3 -> dataHolder.getHomeTheme()?.alpha ?: 1f
            else -> 1f
        }

        // Mutating first keeps the alpha change off other drawables that share the same state.
        val alphaDrawable = data?.mutate() ?: data

        return when (style) {
            // An alpha of 0.5 becomes round(127.5) = 128.
            2 -> alphaDrawable?.apply { this.setAlpha((alpha * 255).roundToInt()) }
            3 -> // 深色模式下保持不透明
                if (dark) {
                    alphaDrawable?.apply { this.setAlpha(255) }
                } else {
                    alphaDrawable?.apply { this.setAlpha((alpha * 255).roundToInt()) }
                }

            else -> alphaDrawable?.apply { this.setAlpha(255) }
        }
    }

}
