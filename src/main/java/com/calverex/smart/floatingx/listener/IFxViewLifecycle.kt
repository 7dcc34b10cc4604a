package com.calverex.smart.floatingx.listener

/** Told when the window that holds the floating view changes its visibility. */
interface IFxViewLifecycle {
    fun windowsVisibility(visibility: Int) {}
}
