package com.calverex.smart.home

/** A pop-up of the home page, shown one at a time by category and priority. */
interface IPopView {
    fun category(): Int

    fun priority(): Int

    fun isCanShow(): Boolean

    /** Shows the pop-up; callback runs when it is gone. */
    fun show(callback: () -> Unit)
}
