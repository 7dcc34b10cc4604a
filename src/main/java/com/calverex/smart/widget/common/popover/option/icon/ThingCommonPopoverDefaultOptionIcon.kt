package com.calverex.smart.widget.common.popover.option.icon

import android.content.Context
import androidx.annotation.ColorInt
import com.calverex.smart.uicommoncomponents.R

/**
 * Default list item icon
 *
 */
open class ThingCommonPopoverDefaultOptionIcon @JvmOverloads constructor(
    context: Context,
    @ColorInt tintColor: Int = context.getColor(com.calverex.smart.theme.R.color.thing_theme_color_b2_n1)
) : ThingCommonPopoverSimpleOptionIcon(
    context, R.drawable.thing_common_ic_popover_room_ic3_n1,
    tintColor
)
