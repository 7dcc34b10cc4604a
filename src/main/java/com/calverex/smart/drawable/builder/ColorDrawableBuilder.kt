package com.calverex.smart.drawable.builder

import android.graphics.drawable.ColorDrawable

class ColorDrawableBuilder {
    private var color: Int = 0

    fun color(color: Int) = apply { this.color = color }

    /** Without a colour the drawable is transparent. */
    fun build(): ColorDrawable = ColorDrawable(color)
}
