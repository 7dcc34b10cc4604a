/*
 * Declares a list popover: its options, the option icon and tint, the item tap listener and the
 * arrow and divider layout.
 */
package com.calverex.smart.widget.common.popover

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import com.calverex.smart.widget.common.popover.option.ThingCommonPopoverOption

/** A bubble with a list of options and an arrow pointing at what opened it. */
interface IThingCommonListPopover {
    fun setOptions(options: List<ThingCommonPopoverOption>)

    fun setOptions(options: Array<ThingCommonPopoverOption>)

    /**
     * Takes plain names, for options that need only their text.
     */
    fun setOptions(options: Array<String>)

    fun setIcon(icon: Drawable?)

    /**
     * The tint is an ARGB colour int, as the ColorInt annotation marks.
     */
    fun setIcon(icon: Drawable?, @ColorInt tint: Int)

    fun setIconVisible(isShow: Boolean)

    fun setItemClickListener(listener: IThingCommonPopoverItemListener?)

    fun hideArrow()

    fun hideDivider()

    fun setArrowDirection(direction: Int)

    fun setArrowOrientation(towards: Int)

    fun setArrowLeftMargin(margin: Int)

    fun setArrowRightMargin(margin: Int)

    fun setBottomMargin(margin: Int)
}
