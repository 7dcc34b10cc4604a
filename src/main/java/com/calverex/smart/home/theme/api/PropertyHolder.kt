package com.calverex.smart.home.theme.api

import android.view.View

/** Reads one property of a view (its background, height, ...) and writes a themed value back. */
interface PropertyHolder<T> {
    fun getFromView(view: View): T

    fun setToView(view: View, data: T?)
}
