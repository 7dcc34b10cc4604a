package com.calverex.smart.uibizcomponents.iconfonts

import android.widget.TextView
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont as setIconfontKt
import java.io.IOException

object ThingIconfontTextViewUtils {
    /**
     * Static entry point for [TextView.setIconfont]; a missing style falls back to
     * the THING_ICONFONT_STYLE metadata of the application.
     * */
    @JvmStatic
    @JvmOverloads
    @Throws(IOException::class)
    fun setIconfont(
        textView: TextView,
        iconfontStyle: String? = null,
        name: String
    ) {
        // Delegates to the extension; IOException propagates when the style's JSON asset is
        // missing.
        textView.setIconfontKt(iconfontStyle, name)
    }
}
