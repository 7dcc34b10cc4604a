package com.calverex.smart.home

/** A pop-up of the home page: pop-ups of a category show one at a time, by priority. */
interface IPopView {
    fun category(): Int

    fun priority(): Int

    fun isCanShow(): Boolean

    /** Shows the pop-up; [callback] runs when it is gone. */
    fun show(callback: () -> Unit)
}
