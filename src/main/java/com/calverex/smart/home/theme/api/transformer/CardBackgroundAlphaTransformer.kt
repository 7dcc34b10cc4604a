/*
 * Sets the alpha of a card's background color list from the theme alpha held in ThemeDataHolder.
 */
package com.calverex.smart.home.theme.api.transformer

import android.content.res.ColorStateList

import com.calverex.smart.home.theme.api.HomeTheme
import com.calverex.smart.home.theme.api.PropertyTransformer
import com.calverex.smart.home.theme.api.ThemeDataHolder

import kotlin.math.roundToInt

class CardBackgroundAlphaTransformer(private val dataHolder: ThemeDataHolder) :
    PropertyTransformer<ColorStateList?> {
    override fun transform(
        theme: HomeTheme?,
        style: Int,
        dark: Boolean,
        data: ColorStateList?
    ): ColorStateList? {
        val alpha = dataHolder.getHomeTheme()?.alpha ?: 1f
        // Style 2 always applies the theme alpha, style 3 only outside dark mode, and other styles
        // stay opaque; an alpha of 0.4 gives round(102.0) = 102.
        val finallyAlpha = when(style){
            2 -> {
                (255 * alpha).roundToInt()
            }
            3 -> {
                if (dark) 255
                else (255 * alpha).roundToInt()
            }
            else -> 255
        }
        // Null input stays null.
        return data?.withAlpha(finallyAlpha)
    }
}
