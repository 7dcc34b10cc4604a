package com.calverex.smart.floatingx.listener.control

import com.calverex.smart.floatingx.listener.provider.IFxHolderProvider

/** A floating view inside one view group: shown, moved, updated and cancelled through this. */
interface IFxScopeControl {
    val configControl: IFxConfigControl

    fun show()

    fun cancel()

    fun move(x: Float, y: Float, useAnimation: Boolean)

    fun updateViewContent(provider: IFxHolderProvider)
}
