/*
 * Reads and writes a view's background drawable for theme code to swap; writing null removes the
 * background entirely.
 */
package com.calverex.smart.home.theme.api.holder

import android.graphics.drawable.Drawable
import android.view.View

import com.calverex.smart.home.theme.api.DrawableHolder

class BackgroundDrawableHolder : DrawableHolder {
    override fun getFromView(view: View): Drawable? {
        return view.background
    }

    override fun setToView(view: View, data: Drawable?) {
        view.background = data
    }
}
