/*
 * Exposes a drawable through the option-icon interface. The secondary constructors load a drawable
 * resource through the Context and can tint it with TintDrawableUtil before passing it to the
 * primary constructor.
 */
package com.calverex.smart.widget.common.popover.option.icon

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.calverex.smart.widget.util.TintDrawableUtil

/**
 * Support for color changing icons
 *
 */
open class ThingCommonPopoverSimpleOptionIcon(private val mDrawable: Drawable?) :
    IThingCommonPopoverOptionIcon {

    constructor(context: Context, @DrawableRes drawableResId: Int)
            : this(context.getDrawable(drawableResId))

    constructor(context: Context, @DrawableRes drawableResId: Int, @ColorInt tintColor: Int)
            : this(context.getDrawable(drawableResId), tintColor)

    /**
     * A null drawable is passed on as null without being tinted.
     */
    constructor(drawable: Drawable?, @ColorInt tintColor: Int) : this(
        drawable?.let { TintDrawableUtil.tintDrawable(it, tintColor) }
    )

    override val drawable: Drawable? get() = mDrawable
}
