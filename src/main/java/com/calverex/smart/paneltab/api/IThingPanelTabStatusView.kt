package com.calverex.smart.paneltab.api

import android.graphics.drawable.Drawable

/** The states a panel tab shows over its panel: loading, an error with retry, a still picture. */
interface IThingPanelTabStatusView {
    fun showLoading()

    fun hideLoading()

    fun showEmptyDrawable(drawable: Drawable)

    fun hideEmptyDrawable()

    /** retryCallback runs when the user taps retry. */
    fun showException(errorCode: String, errorMsg: String, retryCallback: () -> Boolean)

    fun hideException()
}
