package com.calverex.smart.uispecs.component.swipetoloadlayout

/** Told of the two-stage header's pull start, its scroll to the bottom and its arrival there. */
interface MultiPullAnimationListener {
    fun onPrepare()

    fun onStartScroll2Bottom(duration: Int)

    fun onHitBottom()
}
