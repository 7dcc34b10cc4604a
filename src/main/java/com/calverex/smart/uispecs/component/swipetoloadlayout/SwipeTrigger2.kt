package com.calverex.smart.uispecs.component.swipetoloadlayout

import com.calverex.smart.uispecs.component.SwipeToLoadLayout2

/** A header with a second pull stage: it may take the release over and scroll to the bottom. */
interface SwipeTrigger2 {
    fun onRefreshRelease(layout: SwipeToLoadLayout2, distance: Int): Boolean

    fun onRestoreState()

    fun onHitBottom()
}
