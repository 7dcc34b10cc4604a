package com.calverex.smart.floatingx.listener

/** Told when a finger goes down on the floating view and when it comes up. */
interface IFxTouchListener {
    fun onDown() {}

    fun onUp() {}
}
