@file:JvmName("ThingIconfontTextViewUtilsKt")

package com.calverex.smart.uibizcomponents.iconfonts

import android.widget.TextView
import java.io.IOException

/**
 * Sets the iconfont typeface and the glyph named [name] on this view.
 * A null or empty [iconfontStyle] falls back to the THING_ICONFONT_STYLE metadata of the application.
 * */
@JvmOverloads
@Throws(IOException::class)
fun TextView.setIconfont(
    iconfontStyle: String? = null,
    name: String
) {
    var mIconfontStyle = iconfontStyle
    if (mIconfontStyle.isNullOrEmpty()) {
        // Metadata may be absent, leaving the style null; TypefaceManager then uses
        // default_iconfont.
        mIconfontStyle = this.context.applicationInfo.metaData?.let {
            it.getString("THING_ICONFONT_STYLE")
        }
    }
    // A missing font keeps the current typeface, but the text is still replaced, possibly with
    // null.
    TypefaceManager.instance(this.context)
        .getTypeface(mIconfontStyle)
        ?.let {
            this.typeface = it
        }

    this.text = TypefaceManager
        .instance(this.context)
        .getIconfontValue(mIconfontStyle, name)
}
