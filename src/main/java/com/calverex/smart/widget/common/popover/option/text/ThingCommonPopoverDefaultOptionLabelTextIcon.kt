/*
 * Carries a popover option label's icon, text size, text colour and bold flag for
 * IThingCommonPopoverOptionLabelTextIcon. Both secondary constructors fix boldStyle to false, so
 * only the primary constructor can request bold text.
 */
package com.calverex.smart.widget.common.popover.option.text

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.calverex.smart.widget.util.TintDrawableUtil

/**
 * 弹窗默认选项文本图标数据对象
 *
 * @property drawable 图标
 * @property textSize 文本大小
 * @property textColor 文本颜色
 * @property boldStyle 文本是否应用加粗样式
 */
class ThingCommonPopoverDefaultOptionLabelTextIcon(
    override val drawable: Drawable?,
    override val textSize: Float?,
    override val textColor: Int?,
    override val boldStyle: Boolean?,
) : IThingCommonPopoverOptionLabelTextIcon {

    @JvmOverloads
    constructor(textSize: Float?, textColor: Int?) : this(null, textSize, textColor, false)

    /**
     * Icon style: a non-null drawable is tinted through TintDrawableUtil, a null one passes
     * through untinted, and textSize is left null.
     */
    @JvmOverloads
    constructor(drawable: Drawable?, @ColorInt tintColor: Int, textColor: Int?) : this(
        drawable = drawable?.run {
            TintDrawableUtil.tintDrawable(
                drawable = this,
                tintColor = tintColor
            )
        },
        textSize = null,
        textColor = textColor,
        boldStyle = false
    )
}
