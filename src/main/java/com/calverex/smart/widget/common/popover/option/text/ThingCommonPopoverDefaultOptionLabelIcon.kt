/*
 * Holds a popover option label's icon, text size and text colour; its secondary constructors build
 * either a text-only style or a tinted icon style.
 */
package com.calverex.smart.widget.common.popover.option.text

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.calverex.smart.widget.util.TintDrawableUtil

/**
 * 弹窗默认选项文本图标数据对象
 */
open class ThingCommonPopoverDefaultOptionLabelIcon(
    override val drawable: Drawable?,
    override val textSize: Float?,
    override val textColor: Int?,
) : IThingCommonPopoverOptionLabelIcon {

    @JvmOverloads
    constructor(textSize: Float?, textColor: Int?) : this(null, textSize, textColor)

    /**
     * A null drawable stays null and is not tinted, and textSize is always null here.
     */
    @JvmOverloads
    constructor(drawable: Drawable?, @ColorInt tintColor: Int, textColor: Int?) : this(
        drawable = drawable?.run { TintDrawableUtil.tintDrawable(this, tintColor) },
        textSize = null,
        textColor = textColor
    )

}
