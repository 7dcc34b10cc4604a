/*
 * Reads and writes the drawable shown by an ImageView. Any other view yields null on read and
 * ignores writes, so the holder can be applied to mixed views.
 */
package com.calverex.smart.home.theme.api.holder

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.calverex.smart.home.theme.api.DrawableHolder

class ImageDrawableHolder : DrawableHolder {
    override fun getFromView(view: View): Drawable? {
        return if (view is ImageView) view.drawable else null
    }

    override fun setToView(view: View, data: Drawable?) {
        if (view is ImageView) view.setImageDrawable(data)
    }
}
