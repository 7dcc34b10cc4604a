package com.calverex.smart.floatingx.listener.provider

import com.calverex.smart.floatingx.view.FxViewHolder

/** Fills or updates the floating view's content. */
fun interface IFxHolderProvider {
    fun apply(holder: FxViewHolder)
}
