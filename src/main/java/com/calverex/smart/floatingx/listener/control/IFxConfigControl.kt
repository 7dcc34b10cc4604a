/*
 * Declares the settings of a shown floating view: its position, edge clamping and snapping, drag
 * mode, and listeners for window visibility and touch.
 */
package com.calverex.smart.floatingx.listener.control

import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle

/** Settings of a shown floating view. */
interface IFxConfigControl {
    /**
     * Integer form of the scope control's move.
     */
    fun moveLocation(x: Int, y: Int, useAnimation: Boolean)

    fun setEnableEdgeRebound(enable: Boolean)

    fun setEnableEdgeAdsorption(enable: Boolean)

    fun setDisplayMode(mode: FxDisplayMode)

    fun addViewLifecycleListener(listener: IFxViewLifecycle)

    fun setTouchListener(listener: IFxTouchListener)
}
