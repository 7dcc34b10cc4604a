/*
 * Models popup list rows as a closed set of variants, each carrying an id and a drawable resource
 * for its background, so a `when` over the type can handle every row kind without an else branch.
 */
package com.calverex.smart.activator.ui.kit.bean

import androidx.annotation.DrawableRes
import com.calverex.smart.theme.ThingTheme

sealed class PopListItem(
    open val id: String,
    @DrawableRes open val backgroundRes: Int,
) {

    data class TitleOnly(
        override val id: String,
        val title: String,
        @DrawableRes override val backgroundRes: Int
    ) : PopListItem(id, backgroundRes)

    data class TitleArrow(
        override val id: String,
        val title: String,
        @DrawableRes override val backgroundRes: Int
    ) : PopListItem(id, backgroundRes)

    /**
     * Unless the caller passes its own, each color defaults to a value read from `ThingTheme.B1()`
     * when the instance is built; the subtitle, colors and `showTip` may be null.
     */
    data class PrimarySecondary(
        override val id: String,
        val title: String,
        val subtitle: String?,
        val titleColor: Int? = ThingTheme.B1().n1,
        val subtitleColor: Int? = ThingTheme.B1().n3,
        @DrawableRes override val backgroundRes: Int,
        val showTip: Boolean? = false
    ) : PopListItem(id, backgroundRes)
}
