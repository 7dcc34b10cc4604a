package com.calverex.smart

import android.content.Context
import android.util.AttributeSet

/** Theme size helpers. */
object ThingThemeUtil {
    /** dp to whole pixels at the screen density; 0 without a context. */
    @JvmStatic
    fun dp2px(context: Context?, dpValue: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: return 0
        return (dpValue * density + 0.5f).toInt()
    }

    /** The kit view's theme id: its app:thingThemeID attribute, null when it has none. */
    @JvmStatic
    fun getThingThemeID(context: Context?, attrs: AttributeSet?): String? =
        attrs?.getAttributeValue("http://schemas.android.com/apk/res-auto", "thingThemeID")
}
