package com.calverex.smart.widget.utils

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.widget.ThingTextView
import com.calverex.smart.widget.api.IThingBaseConfig

/** The kit toasts' look: a default dark rounded panel, or the views' theme id. */
object ToastUtils {

    @JvmStatic
    fun defaultTheme(rootV: View) {
        rootV.background = GradientDrawable().apply {
            cornerRadius = ThingThemeUtil.dp2px(rootV.context, 8f).toFloat()
            setColor(0xCC000000.toInt())
        }
    }

    @JvmStatic
    fun setViewTheme(context: Context, themeId: String, rootV: View) {
        (rootV as? IThingBaseConfig)?.setThemeId(themeId)
    }

    /** Gives the title (and the sub-title, if any) the theme id; tells whether it was applied. */
    @JvmStatic
    fun setTitleTheme(themeId: String, title: ThingTextView?, subTitle: ThingTextView?, applied: (Boolean) -> Unit) {
        title?.setThemeId(themeId)
        subTitle?.setThemeId(themeId)
        applied(title != null)
    }
}
