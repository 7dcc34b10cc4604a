/*
 * Reads and writes a view's foreground drawable, the layer drawn over its content; writing null
 * clears that layer.
 */
package com.calverex.smart.home.theme.api.holder

import android.graphics.drawable.Drawable
import android.view.View

import com.calverex.smart.home.theme.api.DrawableHolder

class ForegroundDrawableHolder : DrawableHolder {
    override fun getFromView(view: View): Drawable? {
        return view.foreground
    }

    override fun setToView(view: View, data: Drawable?) {
        view.foreground = data
    }
}
